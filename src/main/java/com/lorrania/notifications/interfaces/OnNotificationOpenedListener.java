/*
 * Declares one callback that receives a message id as a String.
 */
package com.lorrania.notifications.interfaces;

public interface OnNotificationOpenedListener {

    void onNotificationOpened(String messageId);

}
