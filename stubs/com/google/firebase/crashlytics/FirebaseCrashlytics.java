// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (the firebase-crashlytics AARs that Maven
// Central serves need firebase-common 20+ and Firebase's component registration): a plain stand-in
// with no network; custom keys are kept in memory and logged, no report leaves the device.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        if (key == null) {
            return;
        }
        customKeys.put(key, value == null ? "" : value);
        Log.d("FirebaseCrashlytics", "custom key " + key + "=" + value);
    }
}
