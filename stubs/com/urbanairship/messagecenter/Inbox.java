// Stand-in for Urban Airship's Inbox (urbanairship-message-center is not served by Maven Central).
// Airship fills the inbox from its servers, which the stand-in does not reach: it holds the
// messages delivered to it (see deliverMessage) and keeps their read and deleted state.
package com.urbanairship.messagecenter;

import android.os.Handler;
import android.os.Looper;

import com.urbanairship.Cancelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Inbox {

    private final Map<String, Message> messages = new LinkedHashMap<>();

    public interface FetchMessagesCallback {

        void onFinished(boolean success);
    }

    /**
     * Stand-in only: puts a message in the inbox as a fetch from Airship would, unread and sent
     * now, under a new id. Returns the message.
     */
    public synchronized Message deliverMessage(String title, String listIconUrl, String messageBodyUrl) {
        Message message = new Message(UUID.randomUUID().toString(), title, System.currentTimeMillis(), listIconUrl, messageBodyUrl);
        messages.put(message.getMessageId(), message);
        return message;
    }

    /** Nothing to fetch without Airship's servers: the callback reports success on the main thread. */
    public Cancelable fetchMessages(final FetchMessagesCallback callback) {
        final boolean[] cancelled = {false};
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled[0] && callback != null) {
                callback.onFinished(true);
            }
        });
        return () -> {
            boolean wasCancelled = cancelled[0];
            cancelled[0] = true;
            return !wasCancelled;
        };
    }

    public synchronized Message getMessage(String messageId) {
        Message message = messageId == null ? null : messages.get(messageId);
        return message == null || message.deleted ? null : message;
    }

    /** The messages not deleted, newest first. */
    public synchronized List<Message> getMessages() {
        List<Message> list = new ArrayList<>();
        for (Message message : messages.values()) {
            if (!message.deleted) {
                list.add(message);
            }
        }
        Collections.sort(list);
        return list;
    }

    public synchronized int getCount() {
        return getMessages().size();
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (Message message : getMessages()) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markMessagesRead(Set<String> messageIds) {
        for (String id : messageIds) {
            Message message = messages.get(id);
            if (message != null) {
                message.unreadClient = false;
            }
        }
    }

    public synchronized void markMessagesUnread(Set<String> messageIds) {
        for (String id : messageIds) {
            Message message = messages.get(id);
            if (message != null) {
                message.unreadClient = true;
            }
        }
    }

    public synchronized void deleteMessages(Set<String> messageIds) {
        for (String id : messageIds) {
            Message message = messages.get(id);
            if (message != null) {
                message.deleted = true;
            }
        }
    }
}
