/*
 * Declares the contract the mock, MessageCenter-backed and switching providers here all implement.
 * It covers registering, removing and firing two kinds of listener, looking up and listing
 * messages, counting all and unread messages, deleting, and changing read state. Read state can be
 * changed either by message object or by message id.
 */
package com.lorrania.notifications.interfaces;

import com.lorrania.notifications.model.NotificationRichPushMessage;

import java.util.List;

public interface NotificationsDataProviderInterface {

    void addNewNotificationListener(OnNewNotificationListener listener);

    void addReadNumberChangeListener(OnNotificationReadNumberChangeListener listener);

    void deleteMessage(NotificationRichPushMessage message);

    int getCount();

    NotificationRichPushMessage getMessage(String messageId);

    List<NotificationRichPushMessage> getMessages();

    int getUnreadCount();

    /**
     * The switching provider passes null here after it changes source, so implementers and
     * listeners must accept a null id.
     */
    void invokeNewNotificationListeners(String messageId);

    void invokeReadNumberChangeListeners();

    void removeNewNotificationListener(OnNewNotificationListener listener);

    void removeReadNumberChangeListener(OnNotificationReadNumberChangeListener listener);

    void setAsRead(NotificationRichPushMessage message);

    void setAsRead(String messageId);

    void setAsUnread(NotificationRichPushMessage message);

    void setAsUnread(String messageId);

}
