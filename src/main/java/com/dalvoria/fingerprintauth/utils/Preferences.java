/*
 * Static store of the attempt count in private shared preferences. Its getter and setter work
 * before init without failing.
 */
package com.dalvoria.fingerprintauth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the number of scan attempts left between runs.
 */
public class Preferences {

    private static final String PREFS_NAME = "fingerprint_auth";
    private static final String KEY_ATTEMPTS_LEFT = "attempts_left";
    /** Attempts a user has before the scan is refused; a successful scan restores them. */
    private static final int DEFAULT_ATTEMPTS = 5;

    private static SharedPreferences preferences;

    /**
     * Until init receives a non-null context, getAttemptsLeft returns 5 and setAttemptsLeft
     * discards its value. The application context is stored so that the static field never holds
     * an activity.
     */
    public static void init(Context context) {
        if (context != null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static int getAttemptsLeft() {
        if (preferences == null) {
            return DEFAULT_ATTEMPTS;
        }
        return preferences.getInt(KEY_ATTEMPTS_LEFT, DEFAULT_ATTEMPTS);
    }

    public static void setAttemptsLeft(int attemptsLeft) {
        if (preferences != null) {
            // apply writes to disk asynchronously, but later reads in this process already see the
            // new value.
            preferences.edit().putInt(KEY_ATTEMPTS_LEFT, attemptsLeft).apply();
        }
    }
}
