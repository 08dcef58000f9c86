package com.lanberio.util.time

import com.tm.apis.TimeSource
import java.util.Calendar

data class TimeSpan2(
    val start: Long,
    val end: Long
) {
    companion object {
        @JvmStatic
        fun last30Days(): TimeSpan2 {
            return lastDays(30)
        }

        @JvmStatic
        fun today(): TimeSpan2 {
            return lastDays(0)
        }

        @JvmStatic
        fun lastDays(days: Int): TimeSpan2 {
            val calendar = TimeUtil.toStartOfDay(Calendar.getInstance().apply { timeInMillis = TimeSource.currentTimeMillis() })
            return TimeSpan2(
                TimeUtil.daysAgoMillis(days),
                TimeUtil.setEndOfDay(calendar).timeInMillis
            )
        }
    }

    override fun toString(): String = "TimeSpan(start=$start, end=$end)"
}
