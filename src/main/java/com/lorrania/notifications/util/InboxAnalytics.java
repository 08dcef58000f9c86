/*
 * Builds a fresh map of tracking fields on each call and passes it to the shared Analytics
 * tracker, as a view for page loads and as an event for clicks.
 */
package com.lorrania.notifications.util;

import com.lorrania.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the inbox screens: page views and button clicks.
 */
public final class InboxAnalytics {

    private InboxAnalytics() {
    }

    public static void onPageLoaded(String pageName) {
        // Same as the two-argument form with no login status, so that field is left out of the
        // map.
        onPageLoaded(pageName, null);
    }

    public static void onPageLoaded(String pageName, String loginStatus) {
        Map<String, Object> data = new HashMap<>();
        data.put("page_name", pageName);
        if (loginStatus != null) {
            data.put("visitor_login_status", loginStatus);
        }
        Analytics.trackView(pageName, data);
    }

    public static void onButtonClickEvent(String eventLabel, String pageName, String nextPageName) {
        Map<String, Object> data = new HashMap<>();
        data.put("event_name", "button_click");
        data.put("event_label", eventLabel);
        data.put("page_name", pageName);
        // Unlike the login status, a null label or next page is still put into the map.
        data.put("page_name_next", nextPageName);
        Analytics.trackEvent("button_click", data);
    }
}
