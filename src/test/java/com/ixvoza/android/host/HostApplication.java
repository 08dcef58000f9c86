/*
 * Sets up what the app reads from the device at start, then hands over to the app's own onCreate.
 */
package com.ixvoza.android.host;

import android.provider.Settings;

import com.ixvoza.android.VFALApplication;

import java.io.File;

/**
 * Test host: gives the JVM what a device has before the app starts (a native library folder
 * for SoLoader, which Robolectric leaves empty, and the device's ANDROID_ID), then runs the
 * app's own start unchanged.
 */
public class HostApplication extends VFALApplication {
    @Override
    public void onCreate() {
        File nativeDir = new File(getFilesDir(), "lib");
        nativeDir.mkdirs();
        // Points nativeLibraryDir at a folder that mkdirs has just created, so the path exists.
        getApplicationInfo().nativeLibraryDir = nativeDir.getPath();
        // Gives the device a fixed ANDROID_ID.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Called last so the app's start sees both values already set.
        super.onCreate();
    }
}
