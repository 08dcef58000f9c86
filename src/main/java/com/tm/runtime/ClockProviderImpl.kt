/*
 * Implements the runtime ClockProvider by handing each reading to the matching Android or JVM
 * clock.
 */
package com.tm.runtime

import android.os.SystemClock
import java.util.Date

/**
 * Clock provider that allows querying various time-based values.
 */
internal class ClockProviderImpl : com.lanberio.runtime.interfaces.ClockProvider {

    /**
     * This is wall-clock time, which can jump when the system clock is changed.
     */
    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
    
    /**
     * Stops while the device sleeps. elapsedRealtime keeps counting through sleep.
     */
    override fun uptimeMillis(): Long {
        return SystemClock.uptimeMillis()
    }
    
    /**
     * Milliseconds since boot including deep sleep; it never jumps when the wall clock is set, so
     * it suits intervals.
     */
    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }
    
    /**
     * Only meaningful as the difference between two readings.
     */
    override fun nanoTime(): Long {
        return System.nanoTime()
    }

    /**
     * Built from currentTimeMillis, so it follows wall-clock changes too.
     */
    override fun currentDate(): Date {
        return Date(currentTimeMillis())
    }

}
