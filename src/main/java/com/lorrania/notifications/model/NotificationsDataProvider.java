/*
 * Singleton facade that routes all message data operations to one current provider. That provider
 * starts as the MessageCenter-backed one and becomes the mock one after setMocking(true). Listener
 * registration, removal and firing always go to both providers, so a listener keeps receiving
 * events from the active source without registering again after a switch. setMocking swaps the
 * source and then fires both listener kinds so that views reload.
 */
package com.lorrania.notifications.model;

import com.lorrania.notifications.interfaces.NotificationsDataProviderInterface;
import com.lorrania.notifications.interfaces.OnNewNotificationListener;
import com.lorrania.notifications.interfaces.OnNotificationReadNumberChangeListener;

import java.util.List;

public class NotificationsDataProvider implements NotificationsDataProviderInterface {

    /**
     * Creating this instance also initialises the UAirshipNotificationsDataProvider singleton
     * through the constructor.
     */
    private static NotificationsDataProvider INSTANCE = new NotificationsDataProvider();

    /**
     * Only setMocking replaces this, and mIsMockProvider always matches the choice.
     */
    private NotificationsDataProviderInterface mCurrentProvider;

    private boolean mIsMockProvider = false;

    public static NotificationsDataProvider getInstance() {
        return INSTANCE;
    }

    private NotificationsDataProvider() {
        mCurrentProvider = UAirshipNotificationsDataProvider.getInstance();
    }

    @Override
    public synchronized void addNewNotificationListener(OnNewNotificationListener listener) {
        // Registered on both providers. Each provider fires only its own list when its data
        // changes, so the active one delivers each such event once.
        MockNotificationsDataProvider.getInstance().addNewNotificationListener(listener);
        UAirshipNotificationsDataProvider.getInstance().addNewNotificationListener(listener);
    }

    @Override
    public void addReadNumberChangeListener(OnNotificationReadNumberChangeListener listener) {
        MockNotificationsDataProvider.getInstance().addReadNumberChangeListener(listener);
        UAirshipNotificationsDataProvider.getInstance().addReadNumberChangeListener(listener);
    }

    @Override
    public synchronized void deleteMessage(NotificationRichPushMessage message) {
        // The current provider fires its own read-number listeners after the delete.
        mCurrentProvider.deleteMessage(message);
    }

    @Override
    public synchronized int getCount() {
        return mCurrentProvider.getCount();
    }

    @Override
    public synchronized NotificationRichPushMessage getMessage(String messageId) {
        return mCurrentProvider.getMessage(messageId);
    }

    @Override
    public synchronized List<NotificationRichPushMessage> getMessages() {
        return mCurrentProvider.getMessages();
    }

    @Override
    public int getUnreadCount() {
        return mCurrentProvider.getUnreadCount();
    }

    @Override
    public synchronized void invokeNewNotificationListeners(String messageId) {
        // A listener added through this class sits in both providers' lists, so calls routed
        // through here reach it twice, once from each provider.
        MockNotificationsDataProvider.getInstance().invokeNewNotificationListeners(messageId);
        UAirshipNotificationsDataProvider.getInstance().invokeNewNotificationListeners(messageId);
    }

    @Override
    public void invokeReadNumberChangeListeners() {
        // Fires both providers' lists, so each listener added through this class gets
        // onReadNumberChange twice.
        MockNotificationsDataProvider.getInstance().invokeReadNumberChangeListeners();
        UAirshipNotificationsDataProvider.getInstance().invokeReadNumberChangeListeners();
    }

    public synchronized boolean isMocking() {
        return mIsMockProvider;
    }

    @Override
    public synchronized void removeNewNotificationListener(OnNewNotificationListener listener) {
        MockNotificationsDataProvider.getInstance().removeNewNotificationListener(listener);
        UAirshipNotificationsDataProvider.getInstance().removeNewNotificationListener(listener);
    }

    @Override
    public void removeReadNumberChangeListener(OnNotificationReadNumberChangeListener listener) {
        MockNotificationsDataProvider.getInstance().removeReadNumberChangeListener(listener);
        UAirshipNotificationsDataProvider.getInstance().removeReadNumberChangeListener(listener);
    }

    @Override
    public synchronized void setAsRead(NotificationRichPushMessage message) {
        mCurrentProvider.setAsRead(message);
    }

    @Override
    public synchronized void setAsUnread(NotificationRichPushMessage message) {
        mCurrentProvider.setAsUnread(message);
    }

    @Override
    public synchronized void setAsRead(String messageId) {
        mCurrentProvider.setAsRead(messageId);
    }

    @Override
    public synchronized void setAsUnread(String messageId) {
        mCurrentProvider.setAsUnread(messageId);
    }

    public synchronized void setMocking(boolean isMocking) {
        mIsMockProvider = isMocking;
        // The provider is swapped before listeners fire, so callbacks that read counts or messages
        // already see the new source.
        mCurrentProvider = mIsMockProvider ? MockNotificationsDataProvider.getInstance() : UAirshipNotificationsDataProvider.getInstance();
        invokeReadNumberChangeListeners();
        // A null id signals a change of source rather than one particular new message.
        invokeNewNotificationListeners(null);
    }

}
