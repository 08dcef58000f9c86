/*
 * Supplies device strings built from android.os.Build and a stable device UUID derived from
 * ANDROID_ID, plus a user-agent string combining release, model and build id.
 */
package com.ixvoza.idsdk.id.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Device {

    private String androidUuid;

    /**
     * Leaves androidUuid null, so getAndroidUuid returns null for instances made this way.
     */
    public Device() {
    }

    public Device(Context context) {
        // nameUUIDFromBytes gives a version 3 (MD5-based) UUID, so the same ANDROID_ID always maps
        // to the same value.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // .nameUUIDFromBytes generates a reproducible UUID value
        androidUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getOSVersion() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.VERSION.RELEASE);

        // Short versions get ".0" appended
        if (sb.length() < 3) {
            // For example release "9" becomes "9.0" and "14" becomes "14.0", while "8.1" is
            // returned unchanged.
            sb.append(".0");
        }
        return sb.toString();
    }

    public static String getDeviceModel() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL);

        // Pad with "." to at least three characters
        while (sb.length() < 3) {
            // For example a model "X" becomes "X.." and "A1" becomes "A1.".
            sb.append(".");
        }
        return sb.toString();
    }

    public String getUserAgent() {
        return "/1.0.17 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
    }

    public String getAndroidUuid() {
        return androidUuid;
    }

}
