/*
 * Static holder of the component's version in which every accessor locks the class. Until
 * updateComponentInfo runs, the version is null and the code is 0.
 */
package com.ixvoza.netperform.data;

/**
 * Version of the UI component that hosts the SDK; the core reports it with its measurements.
 */
public class NetPerformComponent {
    private static String componentVersion;
    private static int componentVersionCode;

    public static synchronized void updateComponentInfo(String version, int versionCode) {
        componentVersion = version;
        componentVersionCode = versionCode;
    }

    public static synchronized String getComponentVersion() {
        return componentVersion;
    }

    public static synchronized int getComponentVersionCode() {
        return componentVersionCode;
    }
}
