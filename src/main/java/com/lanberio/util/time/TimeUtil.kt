/*
 * Computes day and hour boundaries, days-ago cutoffs, boot times and printable forms for
 * epoch-millisecond timestamps. The Calendar helpers change and return the instance passed in. The
 * Long helpers use the JVM default time zone, except hourStart, which truncates in UTC. Current
 * time is read from TimeSource.
 */
package com.lanberio.util.time

import com.tm.apis.TimeSource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

object TimeUtil {
    /**
     * Returns date at start of day. HH:mm:ss.SSS are set to 0.
     *
     * Example:
     * ```
     * toStartOfDay([2018-02-12 23:30:50.123]) -> [2018-02-12 0:0:0.0]
     * ```
     */
    @JvmStatic
    fun setStartOfDay(cal: Calendar): Calendar {
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal
    }

    /**
     * Returns date at end of day. HH:mm:ss.SSS are set to 23:59:59.999.
     *
     * Example:
     * ```
     * setEndOfDay([2018-02-12 23:30:50.123]) -> [2018-02-12 23:59:59.999]
     * ```
     */
    @JvmStatic
    fun setEndOfDay(cal: Calendar): Calendar {
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 999)
        return cal
    }

    /**
     * Alias of setStartOfDay, so it also changes the passed Calendar instead of working on a copy.
     */
    fun toStartOfDay(cal: Calendar) = setStartOfDay(cal)

    @JvmStatic
    fun hourOfDay(ts: Long): Int = Calendar.getInstance().apply { timeInMillis = ts }[Calendar.HOUR_OF_DAY]

    /**
     * Truncates to the whole hour in epoch (UTC) terms and ignores the local zone, so 7_250_000
     * loses 50_000 and becomes 7_200_000.
     */
    @JvmStatic
    fun hourStart(ts: Long) = ts - (ts % (1000 * 60 * 60))
    /**
     * Converts time stamp in millis to the local midnight time stamp of that day in millis: 00h00m00s.
     */
    @JvmStatic
    fun startOfDayMillis(ts: Long): Long {
        val tz = TimeZone.getDefault()
        val offset = tz.getOffset(ts).toLong()
        val tsLocal = ts + offset
        // Shifting into local time, truncating to a whole day and shifting back gives local
        // midnight; with offset +3_600_000, ts 82_800_000 becomes local 86_400_000, stays there
        // after truncation, and returns 82_800_000.
        val tsLocalDayStart = tsLocal - (tsLocal % (1000 * 60 * 60 * 24))
        return tsLocalDayStart - offset
    }

    fun startOfDayAfterNoon(ts: Long): Long {
        val cal = Calendar.getInstance().apply { timeInMillis = ts }
        // From 12:00 on, the result is the next day's midnight, so 13:00 maps forward while 11:59
        // maps to the same day's start.
        if (cal[Calendar.HOUR_OF_DAY] >= 12) {
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        return startOfDayMillis(cal.timeInMillis)
    }

    @JvmStatic
    fun endOfDayMillis(ts: Long): Long {
        val day = 24 * 60 * 60 * 1000L
        return startOfDayMillis(ts) + day - 1 // -1 -> 23:59:59.999
    }

    @JvmStatic
    fun daysAgoMillis(days: Int): Long {
        return Calendar.getInstance().apply { timeInMillis = TimeSource.currentTimeMillis() }
                .apply {
                    // days is subtracted before truncation, so 0 gives today's local midnight and
                    // a negative value lands on a future day.
                    add(Calendar.DAY_OF_YEAR, -1 * days)
                    toStartOfDay(this)
                }
                .timeInMillis
    }

    @JvmStatic
    fun dayOfYear(ts: Long) = Calendar.getInstance().apply { timeInMillis = ts }[Calendar.DAY_OF_YEAR]

    @JvmStatic
    fun bootTimeFromElapsed(elapsedTimeInNs: Long): Long {
        return computeBootTime(TimeSource.currentTimeMillis(), TimeSource.elapsedRealtime(), elapsedTimeInNs)
    }

    @JvmStatic
    fun computeBootTime(currentTimeMs: Long, elapsedTimeMs: Long, elapsedTimeNs: Long): Long {
        // Nanoseconds are divided down to millis; for 10_000, 4_000 and 1_000_000_000 the sum is
        // 10_000 - 4_000 + 1_000 = 7_000.
        val bootTime = currentTimeMs - elapsedTimeMs + elapsedTimeNs / 1_000_000
        return abs(bootTime)
    }

    @JvmStatic
    fun formatTimestamp(ts: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(Date(ts))
    }

    @JvmStatic
    fun toDebugString(ts: Long): String {
        val tz = TimeZone.getDefault()
        val offset = tz.getOffset(ts)
        val timeHex = Integer.toHexString(offset)
        return "${java.lang.Long.toHexString(ts)}#$timeHex"
    }

    @JvmStatic
    fun formatDate(date: Date?) = date?.let { toDebugString(it.time) } ?: "null"
}
