/*
 * Converts minutes to milliseconds in long arithmetic; for example, 5 minutes gives 5 × 60 × 1000
 * = 300000.
 */
package com.lorrania.vov.utils;

public class TimeUtils {
    /** A second -> 1000 millliseconds */
    private static final long SECOND_TO_MILLIS = 1000;

    /** A minute -> 60 seconds */
    private static final long MINUTE_TO_SECONDS = 60;

    public static long convertMinutesToMillis(int minutes) {
        return minutes * MINUTE_TO_SECONDS * SECOND_TO_MILLIS;
    }
}
