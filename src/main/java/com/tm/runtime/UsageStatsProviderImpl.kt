/*
 * Queries aggregated usage stats and the raw usage event stream from a UsageStatsManager obtained
 * lazily from the context, converting each event into a UsageEventRecord. A null manager yields an
 * empty list from both methods.
 */
package com.tm.runtime

import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.tm.tracing.facetime.UsageEventRecord
import com.lanberio.runtime.interfaces.UsageStatsProvider
import java.util.ArrayList

/**
 * Usage Stats provider that allows querying various usage-based values
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class UsageStatsProviderImpl(private val context: Context) : UsageStatsProvider {
    
    private val usageStatsManagerLazy: Lazy<UsageStatsManager?> = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        } else {
            null
        }
    }
    private val usageStatsManager by usageStatsManagerLazy
    
    override fun queryUsageStats(interval: Int, fromTs: Long, toTs: Long): List<UsageStats> {
        // The interval and both timestamps are passed unchanged to the platform query.
        return usageStatsManager?.queryUsageStats(interval, fromTs, toTs) ?: emptyList()
    }
    override fun queryUsageEvents(beginTime: Long, endTime: Long): List<UsageEventRecord> {
        val events: UsageEvents? = usageStatsManager?.queryEvents(beginTime, endTime)
        // UsageEvents is read like a cursor: a fresh Event is filled on each step and converted at
        // once, so each record comes from its own Event object, and any step whose read fails is
        // skipped.
        return ArrayList<UsageEventRecord>().apply {
            // The == true comparison also ends the loop at once when the query returned null.
            while (events?.hasNextEvent() == true) {
                val event = UsageEvents.Event()
                if (events.getNextEvent(event)) {
                    add(UsageEventRecord.create(event))
                }
            }
        }
    }

}
