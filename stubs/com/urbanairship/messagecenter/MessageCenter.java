// Stand-in for Urban Airship's MessageCenter (urbanairship-message-center is not served by Maven
// Central): the inbox, and showing the message center through the app's own activity for the
// message-center intent actions.
package com.urbanairship.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MessageCenter {

    public static final String VIEW_MESSAGE_CENTER_INTENT_ACTION = "com.urbanairship.VIEW_RICH_PUSH_INBOX";
    public static final String VIEW_MESSAGE_INTENT_ACTION = "com.urbanairship.VIEW_RICH_PUSH_MESSAGE";
    public static final String MESSAGE_DATA_SCHEME = "message";

    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Inbox inbox = new Inbox();

    public static MessageCenter shared() {
        return INSTANCE;
    }

    public Inbox getInbox() {
        return inbox;
    }

    public void showMessageCenter(Context context) {
        showMessageCenter(context, null);
    }

    /** Opens the given message, or the message center when the id is null. */
    public void showMessageCenter(Context context, String messageId) {
        Intent intent = new Intent(messageId == null ? VIEW_MESSAGE_CENTER_INTENT_ACTION : VIEW_MESSAGE_INTENT_ACTION)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (messageId != null) {
            intent.setData(Uri.fromParts(MESSAGE_DATA_SCHEME, messageId, null));
        }
        context.startActivity(intent);
    }
}
