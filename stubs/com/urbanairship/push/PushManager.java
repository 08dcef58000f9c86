// Stand-in for Urban Airship's PushManager (urbanairship-core is not served by Maven Central): the
// user-notifications setting is kept on the device, with the notification provider to use.
package com.urbanairship.push;

import android.content.SharedPreferences;

import com.urbanairship.push.notifications.NotificationProvider;

public class PushManager {

    private static final String USER_NOTIFICATIONS_ENABLED_KEY = "com.urbanairship.push.USER_NOTIFICATIONS_ENABLED";

    private final SharedPreferences preferences;
    private NotificationProvider notificationProvider;

    public PushManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getUserNotificationsEnabled() {
        return preferences.getBoolean(USER_NOTIFICATIONS_ENABLED_KEY, false);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(USER_NOTIFICATIONS_ENABLED_KEY, enabled).apply();
    }

    public NotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    public void setNotificationProvider(NotificationProvider notificationProvider) {
        this.notificationProvider = notificationProvider;
    }
}
