// Stand-in for Urban Airship's AirshipChannel (urbanairship-core is not served by Maven Central).
// Airship's servers assign the channel id on registration; the stand-in, with no network, makes a
// random one on first use and keeps it.
package com.urbanairship.channel;

import android.content.SharedPreferences;

import java.util.UUID;

public class AirshipChannel {

    private static final String CHANNEL_ID_KEY = "com.urbanairship.push.CHANNEL_ID";

    private final SharedPreferences preferences;

    public AirshipChannel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized String getId() {
        String id = preferences.getString(CHANNEL_ID_KEY, null);
        if (id == null) {
            // Airship returns null until the channel is registered; this stub never returns null.
            id = UUID.randomUUID().toString();
            preferences.edit().putString(CHANNEL_ID_KEY, id).apply();
        }
        return id;
    }
}
