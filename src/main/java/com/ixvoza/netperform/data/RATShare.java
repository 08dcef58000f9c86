/*
 * Immutable value made of one timestamp and five percentages, set once in the constructor and read
 * through getters. The constructor accepts any values, with no range or total checked.
 */
package com.ixvoza.netperform.data;

/**
 * The share of time (in percent) spent on each radio access technology during one day.
 */
public class RATShare {
    private final long timestamp;
    private final double percentage2G;
    private final double percentage3G;
    private final double percentage4G;
    private final double percentage5G;
    private final double percentageWifi;

    public RATShare(long timestamp, double percentage2G, double percentage3G, double percentage4G,
                    double percentage5G, double percentageWifi) {
        this.timestamp = timestamp;
        this.percentage2G = percentage2G;
        this.percentage3G = percentage3G;
        this.percentage4G = percentage4G;
        this.percentage5G = percentage5G;
        this.percentageWifi = percentageWifi;
    }

    /**
     * False for a day on which no technology was seen.
     */
    public boolean hasData() {
        // Any positive sum counts: 0, 0, 60, 0, 40 gives true and all zeros gives false. The
        // shares do not need to add up to 100.
        return percentage2G + percentage3G + percentage4G + percentage5G + percentageWifi > 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getPercentage2G() {
        return percentage2G;
    }

    public double getPercentage3G() {
        return percentage3G;
    }

    public double getPercentage4G() {
        return percentage4G;
    }

    public double getPercentage5G() {
        return percentage5G;
    }

    public double getPercentageWifi() {
        return percentageWifi;
    }
}
