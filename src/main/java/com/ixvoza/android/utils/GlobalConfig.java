/*
 * Build flags fixed at class load: isRelease is always true because the literal contains itself,
 * while isDebug, and so fingerprintConfig, are always false.
 */
package com.ixvoza.android.utils;

public class GlobalConfig {

    public static final boolean isRelease = "release".toLowerCase().contains("release");
    public static final boolean isDebug;

    /**
     * Release builds show a missing launch-property key as "" rather than its "pnd_" marker.
     */
    public static final boolean hideMissingKeys = isRelease;

    /**
     * The fingerprint library logs only in debug builds.
     */
    public static final boolean fingerprintConfig;

    static {
        isDebug = false;
        fingerprintConfig = isDebug;
    }
}
