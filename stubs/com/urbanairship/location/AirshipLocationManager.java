// Stand-in for Urban Airship's AirshipLocationManager (urbanairship-location is not served by Maven
// Central): the location-updates setting, kept on the device.
package com.urbanairship.location;

import android.content.Context;

import com.urbanairship.UAirship;

public class AirshipLocationManager {

    private static final String LOCATION_UPDATES_ENABLED_KEY = "com.urbanairship.location.LOCATION_UPDATES_ENABLED";
    private static final AirshipLocationManager INSTANCE = new AirshipLocationManager();

    public static AirshipLocationManager shared() {
        return INSTANCE;
    }

    public boolean isLocationUpdatesEnabled() {
        return UAirship.getApplicationContext().getSharedPreferences("com.urbanairship.preferences", Context.MODE_PRIVATE)
                .getBoolean(LOCATION_UPDATES_ENABLED_KEY, false);
    }

    public void setLocationUpdatesEnabled(boolean enabled) {
        UAirship.getApplicationContext().getSharedPreferences("com.urbanairship.preferences", Context.MODE_PRIVATE)
                .edit().putBoolean(LOCATION_UPDATES_ENABLED_KEY, enabled).apply();
    }
}
