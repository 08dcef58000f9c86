/*
 * Reports whether the device's location setting is on, reading the location mode on KitKat and
 * later and the allowed-providers list before that; a null context gives false.
 */
package com.lorrania.netperform.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocationUtils {

    public static final String LOCATION_PERMISSION_NOT_GRANTED = "locPermission";
    public static final String LOCATION_SERVICE_NOT_AVAILABLE = "locService";

    /**
     * Restricts strings annotated with PermissionErrorState to the two codes above, checked at
     * compile time only since retention is SOURCE.
     */
    @StringDef({LOCATION_PERMISSION_NOT_GRANTED, LOCATION_SERVICE_NOT_AVAILABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionErrorState {}

    public static boolean isLocationEnabled(Context context) {

        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                int locationMode;
                try {
                    locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }

                // Any mode other than off counts, so battery-saving or sensors-only modes return
                // true.
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;

            } else {
                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                // A null or empty provider list means no provider is allowed, so this returns
                // false.
                return !TextUtils.isEmpty(locationProviders);
            }
        }

        return false;
    }
}
