/*
 * Receives the four survey fields that QualtricsTnpsReceiver extracts from the broadcast JSON.
 */
package com.ixvoza.android.utils.smapi;

public interface QualtricsTnpsListener {
    void onSurveyAvailable(String qualtrics_notification_message, String qualtrics_notification_title, String qualtrics_url, String qualtrics_id);
}
