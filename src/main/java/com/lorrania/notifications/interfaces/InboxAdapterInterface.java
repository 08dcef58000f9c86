/*
 * Declares two per-message callbacks: a click that returns a boolean, and a delete.
 */
package com.lorrania.notifications.interfaces;

import com.lorrania.notifications.model.NotificationRichPushMessage;

public interface InboxAdapterInterface {

    boolean onMessageClick(NotificationRichPushMessage message);

    void onMessageDelete(NotificationRichPushMessage message);

}
