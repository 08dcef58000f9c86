/*
 * String keys for inbox texts, passed as-is to the content manager's getStringByKey; InboxAdapter
 * looks up the delete button label with NOTIFICATIONS_DELETE_BUTTON, so a changed value changes
 * which text is fetched.
 */
package com.lorrania.notifications;

public class InboxStringsKeys {

    public static final String NOTIFICATIONS_SHOW_ALL_MESSAGES = "notifications_show_all_messages";
    public static final String NOTIFICATIONS_NO_MESSAGES_IN_INBOX = "notifications_no_messages_in_inbox";
    public static final String NOTIFICATIONS_YOUR_MESSAGES = "notifications_your_messages";
    public static final String NOTIFICATIONS_MESSAGE_DETAILS = "notifications_message_details";
    public static final String NOTIFICATIONS_DELETE_BUTTON = "notifications_delete_button";
    public static final String NOTIFICATIONS_SHARE_THIS = "notifications_share_this";
    public static final String NOTIFICATIONS_DID_YOU_KNOW = "notifications_did_you_know";
}
