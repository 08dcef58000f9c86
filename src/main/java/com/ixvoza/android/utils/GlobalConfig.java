package com.ixvoza.android.utils;

public class GlobalConfig {

    public static final boolean isRelease = "release".toLowerCase().contains("release");
    public static final boolean isDebug;

    static {
        isDebug = false;
    }
}
