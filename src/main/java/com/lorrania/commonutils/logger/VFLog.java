/*
 * Three static methods pass the message on to Log at debug, info and error level. String.valueOf
 * turns a null message into the text null.
 */
package com.lorrania.commonutils.logger;

import android.util.Log;

/**
 * Logging front of the libraries: forwards to {@link Log} under the caller's tag.
 */
public final class VFLog {

    private VFLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
