// Stand-in for Urban Airship's AirshipNotificationProvider (urbanairship-core is not served by
// Maven Central): the default notification look (small icon and accent colour).
package com.urbanairship.push.notifications;

import android.content.Context;

import com.urbanairship.AirshipConfigOptions;

public class AirshipNotificationProvider implements NotificationProvider {

    private int smallIconId;
    private int defaultAccentColor;

    public AirshipNotificationProvider(Context context, AirshipConfigOptions configOptions) {
        this.smallIconId = context.getApplicationInfo().icon;
    }

    public void setSmallIcon(int smallIconId) {
        this.smallIconId = smallIconId;
    }

    public int getSmallIcon() {
        return smallIconId;
    }

    public void setDefaultAccentColor(int defaultAccentColor) {
        this.defaultAccentColor = defaultAccentColor;
    }

    public int getDefaultAccentColor() {
        return defaultAccentColor;
    }
}
