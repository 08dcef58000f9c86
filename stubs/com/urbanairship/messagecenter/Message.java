// Stand-in for Urban Airship's Message (urbanairship-message-center is not served by Maven
// Central): one message of the user's message center inbox.
package com.urbanairship.messagecenter;

import java.util.Date;

public class Message implements Comparable<Message> {

    private final String messageId;
    private final String title;
    private final long sentDateMS;
    private final String listIconUrl;
    private final String messageBodyUrl;
    boolean unreadClient = true;
    boolean deleted;

    Message(String messageId, String title, long sentDateMS, String listIconUrl, String messageBodyUrl) {
        this.messageId = messageId;
        this.title = title;
        this.sentDateMS = sentDateMS;
        this.listIconUrl = listIconUrl;
        this.messageBodyUrl = messageBodyUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Date getSentDate() {
        return new Date(sentDateMS);
    }

    public String getListIconUrl() {
        return listIconUrl;
    }

    public String getMessageBodyUrl() {
        return messageBodyUrl;
    }

    public boolean isRead() {
        return !unreadClient;
    }

    /** Newest first, as the inbox lists them. */
    @Override
    public int compareTo(Message other) {
        return Long.compare(other.sentDateMS, sentDateMS);
    }
}
