/*
 * Receives the survey broadcast sent by QualtricsRemoteCommand, parses its JSON extra and passes
 * the four fields to a listener. The listener is held only through a weak reference, so this
 * receiver does not keep it alive. Parse errors are logged rather than thrown.
 */
package com.ixvoza.android.utils.smapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Use this class to setup TagBridge with Qualtrics
 * - Add this receiver to pass survey data sent by QualtricsRemoteCommand
 *   to a QualtricsTnpsListener
 */
public class QualtricsTnpsReceiver extends BroadcastReceiver {

    /**
     * Weak, so a listener such as an Activity can still be collected while this receiver is
     * registered.
     */
    private WeakReference<QualtricsTnpsListener> listenerRef;

    public QualtricsTnpsReceiver(Context context, WeakReference<QualtricsTnpsListener> activityRef) {
        super();
        this.listenerRef = activityRef;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Utils.logPair("QUALTRICS","Receiver received Tnps command through broadcast");

        // The listener is called only when Utils.isAlive accepts the reference; otherwise the
        // broadcast is dropped.
        if (Utils.isAlive(this.listenerRef)) {
            // check if the broadcast carries survey data
            if(intent.hasExtra("QUALTRICS_JSON_DATA")) {
                try {
                    Utils.logPair("QUALTRICS","Received data " + intent.getStringExtra("QUALTRICS_JSON_DATA"));
                    // Malformed JSON throws here and is caught below; a missing key becomes an
                    // empty string through optString.
                    JSONObject surveyDataObject = new JSONObject(intent.getStringExtra("QUALTRICS_JSON_DATA"));
                    this.listenerRef.get().onSurveyAvailable(
                            surveyDataObject.optString("qualtrics_notification_message"),
                            surveyDataObject.optString("qualtrics_notification_title"),
                            surveyDataObject.optString("qualtrics_url"),
                            surveyDataObject.optString("qualtrics_id"));
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        }
    }
}
