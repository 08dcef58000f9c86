/*
 * Passes pastDays and technology straight to MonitoringStore's RAT samples.
 */
package com.tm.tracing.apps.request

import com.ixvoza.netperform.data.NetPerformData.RadioAccessTechnology
import com.tm.monitoring.MonitoringStore
import com.tm.monitoring.RatSample
import java.util.TreeMap

/**
 * Fetches the daily radio-technology shares of the last pastDays days.
 */
class RatShareRequest(private val pastDays: Int, private val technology: RadioAccessTechnology) {
    /**
     * When no MonitoringStore instance exists, an empty map comes back instead of null.
     */
    fun fetch(): TreeMap<Long, RatSample> =
        MonitoringStore.getInstance()?.getRatSamples(pastDays, technology) ?: TreeMap()
}
