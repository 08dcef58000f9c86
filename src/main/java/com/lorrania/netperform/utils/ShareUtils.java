/*
 * Builds a plain-text send intent, wraps it in the system chooser with no title and starts it.
 */
package com.lorrania.netperform.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text (a speed-test result) through the system's share sheet.
 */
public class ShareUtils {
    public void share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        // The context may not be an activity, and starting an activity from a non-activity context
        // without a new task fails.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
