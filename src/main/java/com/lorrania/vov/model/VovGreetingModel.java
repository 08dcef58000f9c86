/*
 * Mutable holder for a greeting and its display window; the setters fill it, and nothing in the
 * class relates the two bounds to each other.
 */
package com.lorrania.vov.model;

/**
 * A greeting and the interval, in epoch milliseconds, during which it is shown.
 */
public class VovGreetingModel {

    private String greetingText;
    /**
     * Both bounds are plain longs, 0 until set, and nothing here requires startInterval to lie
     * before endInterval.
     */
    private long startInterval;
    private long endInterval;

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    public long getStartInterval() {
        return startInterval;
    }

    public void setStartInterval(long startInterval) {
        this.startInterval = startInterval;
    }

    public long getEndInterval() {
        return endInterval;
    }

    public void setEndInterval(long endInterval) {
        this.endInterval = endInterval;
    }
}
