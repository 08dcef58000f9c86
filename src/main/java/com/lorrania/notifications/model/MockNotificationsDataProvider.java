/*
 * Serves the MockData sample messages from one in-memory singleton that keeps its state for the
 * life of the process. Deleting a message or changing its read state edits the held list or the
 * message objects directly, then fires the read-number listeners. New-notification listeners fire
 * only when invokeNewNotificationListeners is called. Listeners are kept in plain lists, so adding
 * one twice makes it fire twice.
 */
package com.lorrania.notifications.model;

import com.lorrania.notifications.interfaces.NotificationsDataProviderInterface;
import com.lorrania.notifications.interfaces.OnNewNotificationListener;
import com.lorrania.notifications.interfaces.OnNotificationReadNumberChangeListener;

import java.util.ArrayList;
import java.util.List;

public class MockNotificationsDataProvider implements NotificationsDataProviderInterface {

    /**
     * Created when the class loads, so the sample list is built once and deletions persist until
     * the process ends.
     */
    private static MockNotificationsDataProvider INSTANCE = new MockNotificationsDataProvider();

    /**
     * Holds a resizable copy of all 21 sample messages. getMessages hands out these same message
     * objects, so marking one of them read changes this provider's state as well.
     */
    private List<NotificationRichPushMessage> mMessages = MockData.getMockData();

    private List<OnNewNotificationListener> mNewNotificationListeners = new ArrayList<>();

    private List<OnNotificationReadNumberChangeListener> mReadNumberChangeListeners = new ArrayList<>();

    public static MockNotificationsDataProvider getInstance() {
        return INSTANCE;
    }

    private MockNotificationsDataProvider() {
    }

    @Override
    public void addNewNotificationListener(OnNewNotificationListener listener) {
        mNewNotificationListeners.add(listener);
    }

    @Override
    public void addReadNumberChangeListener(OnNotificationReadNumberChangeListener listener) {
        mReadNumberChangeListeners.add(listener);
    }

    @Override
    public synchronized void deleteMessage(NotificationRichPushMessage message) {
        // List.remove compares with equals, which NotificationRichPushMessage does not override.
        // Only the very instance held in the list is removed, and a separate object with the same
        // id removes nothing.
        mMessages.remove(message);
        // Listeners fire even when nothing was removed.
        invokeReadNumberChangeListeners();
    }

    @Override
    public synchronized int getCount() {
        return mMessages.size();
    }

    @Override
    public synchronized NotificationRichPushMessage getMessage(String messageId) {
        // Linear scan that returns the first match. For id "9" the earliest of its three entries
        // wins, and null is returned if no id matches, including when messageId is null.
        for (NotificationRichPushMessage message : mMessages) {
            if (message.getMessageId().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    @Override
    public synchronized List<NotificationRichPushMessage> getMessages() {
        // The copy keeps callers from adding to or removing from the held list, but its elements
        // are the same objects.
        return new ArrayList<>(mMessages);
    }

    @Override
    public int getUnreadCount() {
        // Counts messages whose read flag is false; the full sample set gives 9.
        int ret = 0;
        for (NotificationRichPushMessage message : mMessages) {
            if (!message.isRead()) {
                ret++;
            }
        }
        return ret;
    }

    @Override
    public void invokeNewNotificationListeners(String messageId) {
        for (OnNewNotificationListener l : mNewNotificationListeners) {
            l.onNewNotification(messageId);
        }
    }

    @Override
    public void invokeReadNumberChangeListeners() {
        for (OnNotificationReadNumberChangeListener l : mReadNumberChangeListeners) {
            l.onReadNumberChange();
        }
    }

    @Override
    public void removeNewNotificationListener(OnNewNotificationListener listener) {
        mNewNotificationListeners.remove(listener);
    }

    @Override
    public void removeReadNumberChangeListener(OnNotificationReadNumberChangeListener listener) {
        mReadNumberChangeListeners.remove(listener);
    }

    @Override
    public void setAsRead(String messageId) {
        // Marks every entry carrying the id, and each match fires the listeners separately. Id "9"
        // marks three messages and triggers three notifications.
        for (NotificationRichPushMessage message : mMessages) {
            if (message.getMessageId().equals(messageId)) {
                setAsRead(message);
            }
        }
    }

    @Override
    public void setAsUnread(String messageId) {
        for (NotificationRichPushMessage message : mMessages) {
            if (message.getMessageId().equals(messageId)) {
                setAsUnread(message);
            }
        }
    }

    @Override
    public synchronized void setAsRead(NotificationRichPushMessage message) {
        // Flags the given object itself without checking that it belongs to the held list.
        message.markAsRead();
        invokeReadNumberChangeListeners();
    }

    @Override
    public synchronized void setAsUnread(NotificationRichPushMessage message) {
        message.markAsUnread();
        invokeReadNumberChangeListeners();
    }

}
