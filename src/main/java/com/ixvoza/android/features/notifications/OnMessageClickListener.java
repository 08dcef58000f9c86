package com.ixvoza.android.features.notifications;

import com.lorrania.notifications.model.NotificationRichPushMessage;

/**
 * Notified when a message in the inbox list is clicked
 */
public interface OnMessageClickListener {

    /**
     * Method call when a message in the list is clicked
     *
     * @param message Information about the clicked message
     */
    void onMessageClick(NotificationRichPushMessage message);
}
