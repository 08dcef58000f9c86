/*
 * Clears the Urban Airship named user through the shared UAirship instance; the constructor keeps
 * nothing from its context.
 */
package com.lorrania.notifications.util;

import android.content.Context;

import com.urbanairship.UAirship;

/**
 * Resets what Urban Airship holds about this user.
 */
public class UrbanAirshipHelper {

    public UrbanAirshipHelper(Context context) {
    }

    /**
     * Clears the named user bound to this channel.
     */
    public void resetAll() {
        UAirship.shared().getNamedUser().setId(null);
    }
}
