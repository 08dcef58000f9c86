package com.lanberio.runtime.interfaces

import java.util.Date

/**
 * The clocks of the platform (wall clock, uptime, elapsed realtime and the nano timer).
 */
interface ClockProvider {
    fun currentTimeMillis(): Long
    fun uptimeMillis(): Long
    fun elapsedRealtime(): Long
    fun nanoTime(): Long
    fun currentDate(): Date
}
