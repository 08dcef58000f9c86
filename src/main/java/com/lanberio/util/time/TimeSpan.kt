/*
 * Holds a start and end time in milliseconds, and builds spans that end when the current day ends;
 * today is simply lastDays(0).
 */
package com.lanberio.util.time

import com.tm.apis.TimeSource
import java.util.Calendar

data class TimeSpan(
    val start: Long,
    val end: Long
) {
    companion object {
        @JvmStatic
        fun last30Days(): TimeSpan {
            return lastDays(30)
        }

        @JvmStatic
        fun today(): TimeSpan {
            return lastDays(0)
        }

        @JvmStatic
        fun lastDays(days: Int): TimeSpan {
            // The calendar is set from the TimeSource clock, so the end of day follows the time
            // that source reports.
            val calendar = TimeUtil.toStartOfDay(Calendar.getInstance().apply { timeInMillis = TimeSource.currentTimeMillis() })
            return TimeSpan(
                TimeUtil.daysAgoMillis(days),
                TimeUtil.setEndOfDay(calendar).timeInMillis
            )
        }
    }

    override fun toString(): String = "TimeSpan(start=$start, end=$end)"
}
