/*
 * Sums the platform's mobile and Wi-Fi buckets for a span into separate received and sent totals.
 */
package com.tm.tracing.apps

import android.content.Context
import app.data.usage.DataBucket
import app.data.usage.android.AndroidDataUsage
import com.lanberio.util.time.TimeSpan
import com.tm.tracing.UsageTotals

/**
 * The device's traffic totals, read from the platform's network statistics.
 */
class AppUsageTracker(context: Context) {
    private val dataUsage = AndroidDataUsage(context)

    /**
     * A later query sees statistics the platform recorded after an earlier one was denied.
     */
    fun loadLatest() {
        // queryDenied belongs to the AndroidDataUsage class, not to this instance, so the reset
        // reaches every AndroidDataUsage user.
        AndroidDataUsage.queryDenied = false
    }

    fun getTotals(span: TimeSpan): UsageTotals {
        val mobile = dataUsage.getMobileUsage(span.start, span.end)
        val wifi = dataUsage.getWifiUsage(span.start, span.end)
        // Empty bucket lists give zero totals.
        return UsageTotals(mobile.sumOf(DataBucket::rxBytes), mobile.sumOf(DataBucket::txBytes),
            wifi.sumOf(DataBucket::rxBytes), wifi.sumOf(DataBucket::txBytes))
    }
}
