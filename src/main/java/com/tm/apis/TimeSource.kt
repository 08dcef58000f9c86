/*
 * Central clock access, so timestamps and durations come from one place; isEnabled instead reads
 * the host app's debuggable flag.
 */
package com.tm.apis

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.SystemClock

/**
 * The SDK's clocks: wall-clock time for timestamps and elapsed realtime for durations.
 */
object TimeSource {
    /**
     * Wall-clock time can jump when the device clock is changed, so durations use elapsedRealtime.
     */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Keeps counting through deep sleep and does not jump with wall-clock changes.
     */
    @JvmStatic
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /**
     * True for a debuggable build of the host app, the builds that may use pre-production settings.
     */
    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
