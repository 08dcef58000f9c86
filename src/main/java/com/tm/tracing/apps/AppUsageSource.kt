/*
 * Lazily creates one AndroidDataUsage from the application context and turns its mobile and Wi-Fi
 * buckets into per-uid records.
 */
package com.tm.tracing.apps

import app.data.usage.BucketGrouping
import app.data.usage.android.AndroidDataUsage
import com.tm.monitoring.TmCoreMediator

/**
 * Per-app traffic from the platform's network statistics (needs usage access).
 */
class AppUsageSource private constructor(private val dataUsage: AndroidDataUsage) {

    /**
     * One record per uid with traffic in the range, plus the TOTAL_UID record with the sums.
     */
    fun getAppUsage(start: Long, end: Long): List<AppUsageRecord> {
        val mobile = BucketGrouping.groupByUid(dataUsage.getMobileUsage(start, end))
        val wifi = BucketGrouping.groupByUid(dataUsage.getWifiUsage(start, end))
        // The key sets are united, so each uid appears once; a uid with traffic on one network
        // gets 0 for the other, e.g. 500 mobile bytes and no Wi-Fi buckets give (uid, 500, 0).
        val records = (mobile.keys + wifi.keys).map { uid ->
            AppUsageRecord(uid, mobile[uid]?.totalBytes ?: 0L, wifi[uid]?.totalBytes ?: 0L)
        }
        // The total record comes last and sums the per-uid records rather than making another
        // platform query.
        return records + AppUsageRecord(AppUsageRecord.TOTAL_UID, records.sumOf { it.mobileBytes }, records.sumOf { it.wifiBytes })
    }

    companion object {
        @Volatile
        private var instance: AppUsageSource? = null

        @JvmStatic
        fun getInstance(): AppUsageSource = instance ?: synchronized(this) {
            // Throws IllegalStateException if the application context is still null at the first
            // call.
            instance ?: AppUsageSource(AndroidDataUsage(checkNotNull(TmCoreMediator.getApplicationContext()))).also { instance = it }
        }
    }
}
