/*
 * Holds the two settings read by ShakeInterface: threshold, the g-force a reading must exceed, and
 * interval, the minimum milliseconds between notifications. Both are zero unless set.
 */
package com.ixvoza.android.features.shake.helper;

// makes the job easy with builder pattern
public class ShakeBuilder {

    private int interval;
    private float threshold;


    public ShakeBuilder setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public float getThreshold() {
        return threshold;
    }

    public ShakeBuilder setThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public ShakeBuilder setLegacyInterval(int legacyInterval) {
        return this;
    }
}
