/*
 * Callback given a message id; NotificationsDataProvider.setMocking passes null for it.
 */
package com.lorrania.notifications.interfaces;

public interface OnNewNotificationListener {

    void onNewNotification(String messageId);

}
