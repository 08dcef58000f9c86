/*
 * Both calls end in one debug log line through VFLog, and nothing else is sent. The map is written
 * with its own toString, so a null map shows as the text null.
 */
package com.lorrania.analytics;

import com.lorrania.commonutils.logger.VFLog;

import java.util.Map;

/**
 * Tracking front of the libraries (splash, vov, netperform, commonui): each event or page view is
 * handed on with its data. The libraries hold no tag-manager instance of their own, so the event
 * is logged here; the app tracks through its own TealiumHelper.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void trackEvent(String eventName, Map<String, Object> data) {
        VFLog.d(TAG, "event " + eventName + " " + data);
    }

    public static void trackView(String viewName, Map<String, Object> data) {
        VFLog.d(TAG, "view " + viewName + " " + data);
    }
}
