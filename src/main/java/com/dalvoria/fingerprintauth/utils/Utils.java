/*
 * Every message goes through logWithTag. The public, static loggingEnabled flag switches logging
 * off for the whole library, and null messages are dropped before Log.d.
 */
package com.dalvoria.fingerprintauth.utils;

import android.util.Log;

/**
 * Logging of the fingerprint library; {@link com.dalvoria.fingerprintauth.FingerPrint#setLogging} turns it off.
 */
public class Utils {

    private static final String TAG = "FingerPrint";

    public static boolean loggingEnabled = true;

    public static void log(String message) {
        logWithTag(TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        if (loggingEnabled && message != null) {
            Log.d(tag, message);
        }
    }
}
