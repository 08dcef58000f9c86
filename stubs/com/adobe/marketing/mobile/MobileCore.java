// Stand-in for Adobe Mobile SDK's MobileCore (Adobe's mobile core is not served by Maven Central).
// A plain stand-in with no network: tracked actions and states, PII and lifecycle calls are logged
// on the device; nothing is sent to Adobe.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class MobileCore {

    static final String TAG = "AdobeExperienceSDK";

    private static volatile Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** Starts the registered extensions; the callback, if any, gets null as Adobe's does. */
    public static void start(AdobeCallback callback) {
        if (application == null) {
            Log.w(TAG, "MobileCore.start: setApplication was not called");
            return;
        }
        if (callback != null) {
            callback.call(null);
        }
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        Log.i(TAG, "trackAction " + action + " " + contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        Log.i(TAG, "trackState " + state + " " + contextData);
    }

    public static void collectPii(Map<String, String> data) {
        // Only the keys are logged, never the values, where Adobe's SDK sends the data on to its
        // configured endpoints.
        Log.i(TAG, "collectPii " + (data == null ? null : data.keySet()));
    }

    public static void lifecyclePause() {
        Log.i(TAG, "lifecyclePause");
    }
}
