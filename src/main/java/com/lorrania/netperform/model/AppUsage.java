/*
 * Mutable holder pairing an application name with a numeric usage value; the name starts null and
 * the usage 0.0 until the setters assign them.
 */
package com.lorrania.netperform.model;

public class AppUsage {
    private String appName;

    private double appUsage;

    public String getAppName() {
        return appName;
    }

    public double getAppUsage() {
        return appUsage;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setAppUsage(final double appUsage) {
        this.appUsage = appUsage;
    }
}
