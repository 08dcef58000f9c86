/*
 * Adapts the com.urbanairship MessageCenter inbox to the provider contract. Reads fetch inbox
 * Message objects and convert each into a new NotificationRichPushMessage with a URL icon and the
 * mock flag false. Writes pass a one-element id set to the inbox's delete and mark methods, then
 * fire this provider's read-number listeners. Listener lists are held locally and fire only when
 * this provider calls them or the switching facade does.
 */
package com.lorrania.notifications.model;

import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;
import com.lorrania.notifications.interfaces.NotificationsDataProviderInterface;
import com.lorrania.notifications.interfaces.OnNewNotificationListener;
import com.lorrania.notifications.interfaces.OnNotificationReadNumberChangeListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UAirshipNotificationsDataProvider implements NotificationsDataProviderInterface {

    /**
     * Created at class load. Every inbox access goes through MessageCenter.shared() at call time,
     * not through any state held here.
     */
    private static UAirshipNotificationsDataProvider INSTANCE = new UAirshipNotificationsDataProvider();

    private List<OnNewNotificationListener> mNewNotificationListeners = new ArrayList<>();

    private List<OnNotificationReadNumberChangeListener> mReadNumberChangeListeners = new ArrayList<>();

    public static UAirshipNotificationsDataProvider getInstance() {
        return INSTANCE;
    }

    private UAirshipNotificationsDataProvider() {
    }

    @Override
    public synchronized void addNewNotificationListener(OnNewNotificationListener listener) {
        mNewNotificationListeners.add(listener);
    }

    @Override
    public void addReadNumberChangeListener(OnNotificationReadNumberChangeListener listener) {
        mReadNumberChangeListeners.add(listener);
    }

    @Override
    public synchronized void deleteMessage(NotificationRichPushMessage message) {
        // The inbox delete call takes a set of ids, so the single id is wrapped in a one-element
        // set.
        Set<String> deleteIds = new HashSet<String>();
        deleteIds.add(message.getMessageId());
        MessageCenter.shared().getInbox().deleteMessages(deleteIds);
        invokeReadNumberChangeListeners();
    }

    @Override
    public synchronized int getCount() {
        return MessageCenter.shared().getInbox().getCount();
    }

    @Override
    public synchronized NotificationRichPushMessage getMessage(String messageId) {
        Message message = MessageCenter.shared().getInbox().getMessage(messageId);
        // A null return means the inbox has no message with that id.
        if (message != null) {
            // Each call builds a new object, so calling markAsRead on it changes only this copy.
            // Read state reaches the inbox only through setAsRead or setAsUnread here.
            return new NotificationRichPushMessage(message.getTitle(), message.getSentDate(), message.getListIconUrl(), message.getMessageId(), message.isRead(), false);
        }
        return null;
    }

    @Override
    public synchronized List<NotificationRichPushMessage> getMessages() {
        List<Message> uamessages = MessageCenter.shared().getInbox().getMessages();
        // Sized to the inbox list and filled in the inbox's order.
        List<NotificationRichPushMessage> ourMessages = new ArrayList<>(uamessages.size());
        for (Message message : uamessages) {
            ourMessages.add(
                    new NotificationRichPushMessage(message.getTitle(), message.getSentDate(), message.getListIconUrl(), message.getMessageId(), message.isRead(), false)
            );
        }
        return ourMessages;
    }

    @Override
    public int getUnreadCount() {
        return MessageCenter.shared().getInbox().getUnreadCount();
    }

    @Override
    public synchronized void invokeNewNotificationListeners(String messageId) {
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
    public synchronized void removeNewNotificationListener(OnNewNotificationListener listener) {
        mNewNotificationListeners.remove(listener);
    }

    @Override
    public void removeReadNumberChangeListener(OnNotificationReadNumberChangeListener listener) {
        mReadNumberChangeListeners.remove(listener);
    }

    @Override
    public synchronized void setAsRead(NotificationRichPushMessage message) {
        // A null message is ignored.
        if (message != null) {
            // Updates the caller's copy straight away, then the id overload writes to the inbox
            // and fires listeners once.
            message.markAsRead();
            setAsRead(message.getMessageId());
        }
    }

    @Override
    public synchronized void setAsUnread(NotificationRichPushMessage message) {
        // The message must be non-null, since it is dereferenced without a check.
        message.markAsUnread();
        setAsUnread(message.getMessageId());
    }

    @Override
    public synchronized void setAsRead(String messageId) {
        // Wraps the one id for the inbox's set-based mark method.
        Set<String> readIds = new HashSet<String>();
        readIds.add(messageId);
        MessageCenter.shared().getInbox().markMessagesRead(readIds);
        invokeReadNumberChangeListeners();
    }

    @Override
    public synchronized void setAsUnread(String messageId) {
        // Wraps the one id for the set-based unread call, then listeners fire once.
        Set<String> unreadIds = new HashSet<String>();
        unreadIds.add(messageId);
        MessageCenter.shared().getInbox().markMessagesUnread(unreadIds);
        invokeReadNumberChangeListeners();
    }

}
