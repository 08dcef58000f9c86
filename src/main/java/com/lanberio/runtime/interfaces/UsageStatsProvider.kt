/*
 * Reads app usage within a time range: aggregated UsageStats per interval, and single usage event
 * records.
 */
package com.lanberio.runtime.interfaces

import android.app.usage.UsageStats
import com.tm.tracing.facetime.UsageEventRecord

interface UsageStatsProvider {
    fun queryUsageStats(interval: Int, fromTs: Long, toTs: Long): List<UsageStats>
    fun queryUsageEvents(beginTime: Long, endTime: Long): List<UsageEventRecord>
}
