/*
 * Sends one analytics event named app_launch for the splash screen start, with fixed properties.
 * These include the current and next page names.
 */
package com.lorrania.splash.utils;

import com.lorrania.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class SplashTracking {
    public static void onSplashLoaded() {
        final Map<String, Object> properties = new HashMap<>();
        properties.put("event_action", "splash screen start");
        properties.put("event_category", "In App");
        properties.put("event_label", "App Launch");
        // The value is passed as the string "1", not as a number.
        properties.put("event_value", "1");
        properties.put("page_name", "Splash Screen");
        properties.put("page_name_next", "dashboard");
        Analytics.trackEvent("app_launch", properties);
    }
}
