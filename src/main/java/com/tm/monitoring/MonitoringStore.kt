/*
 * In-memory store of recorded measurements, behind a lazily built singleton. Battery samples, call
 * counters and radio samples sit in TreeMaps keyed by time, so range queries use subMap and
 * tailMap. Speed-test traffic is a list of (time, trigger, bytes) triples. Every method that
 * touches these is synchronized on the store; getDataUsage touches none of them and asks
 * AndroidDataUsage instead.
 */
package com.tm.monitoring

import app.data.usage.BucketGrouping
import app.data.usage.android.AndroidDataUsage
import com.lanberio.util.time.TimeSpan
import com.lanberio.util.time.TimeUtil
import com.tm.android.network.NetworkType
import com.tm.monitoring.battery.BatterySample
import com.tm.monitoring.calls.counter.CallCounterQuery
import com.tm.monitoring.calls.counter.CallCounters.CallCounterEntry
import com.tm.speedtest.history.SpeedTestTrigger
import com.tm.tracing.apps.AppEntry
import com.ixvoza.netperform.data.NetPerformData.RadioAccessTechnology
import java.util.TreeMap

/**
 * The measurements the SDK recorded (battery, calls, coverage, radio technology, speed-test
 * traffic) and the daily traffic, which is read from the platform's network statistics. Only
 * exists while the SDK is initialised.
 */
class MonitoringStore private constructor(private val dataUsage: AndroidDataUsage) {
    private val batterySamples = TreeMap<Long, BatterySample>()
    private val callCounters = TreeMap<Long, CallCounterEntry>()
    private val ratSamples = TreeMap<Long, RatSample>()
    private val coverage = HashMap<NetworkType, Double>()
    private val speedTestUsage = mutableListOf<Triple<Long, SpeedTestTrigger, Long>>()

    @Synchronized
    fun addBatterySample(sample: BatterySample) {
        // Keyed by timestamp, so a second sample in the same millisecond replaces the first.
        batterySamples[sample.timestamp] = sample
    }

    /**
     * Records bytes a speed test moved at ts.
     */
    @Synchronized
    fun addSpeedTestUsage(ts: Long, trigger: SpeedTestTrigger, bytes: Long) {
        speedTestUsage.add(Triple(ts, trigger, bytes))
    }

    /**
     * Share of time with a working data bearer, in percent; null while none was recorded.
     */
    @Synchronized
    fun getDataCoverage(type: NetworkType): Double? = coverage[type]

    /**
     * Per the range: outgoing count, outgoing duration (s), outgoing failed, incoming count,
     * incoming duration (s), incoming failed.
     */
    @Synchronized
    fun getCallStatistics(span: TimeSpan): IntArray {
        // Slots 0 to 5 follow the order in the doc above; an empty range returns six zeros.
        val result = IntArray(6)
        // The lower bound is moved back to the start of span.start's day, so an entry keyed at
        // that day's start counts even when the span starts at midday; both ends are inclusive.
        callCounters.subMap(TimeUtil.startOfDayMillis(span.start), true, span.end, true).values.forEach {
            result[0] += it.outgoing.count
            // Durations are truncated to Int before they are added.
            result[1] += it.outgoing.duration.toInt()
            result[2] += it.outgoing.failed
            result[3] += it.incoming.count
            result[4] += it.incoming.duration.toInt()
            result[5] += it.incoming.failed
        }
        return result
    }

    @Synchronized
    fun getCallCounters(span: TimeSpan, query: CallCounterQuery): List<CallCounterEntry> =
        callCounters.subMap(TimeUtil.startOfDayMillis(span.start), true, span.end, true).values.toList()

    /**
     * The samples of the last pastDays days, by time.
     */
    @Synchronized
    fun getBatterySamples(pastDays: Int): TreeMap<Long, BatterySample> =
        TreeMap(batterySamples.tailMap(TimeUtil.daysAgoMillis(pastDays - 1), true))

    /**
     * The share of each radio technology per day of the last pastDays days. MOBILE_ONLY leaves
     * Wi-Fi out and scales the mobile shares to 100 percent.
     */
    @Synchronized
    fun getRatSamples(pastDays: Int, technology: RadioAccessTechnology): TreeMap<Long, RatSample> {
        val result = TreeMap<Long, RatSample>()
        // pastDays includes the current day: pastDays 1 passes 0 to daysAgoMillis, and the bound
        // is inclusive.
        ratSamples.tailMap(TimeUtil.daysAgoMillis(pastDays - 1), true).forEach { (day, s) ->
            result[day] = if (technology == RadioAccessTechnology.MOBILE_AND_WIFI) s else {
                // Example: shares of 10, 20, 50 and 0 with 20 on Wi-Fi sum to 80 and scale to
                // 12.5, 25, 62.5 and 0, with Wi-Fi set to 0.
                val mobile = s.share2G + s.share3G + s.share4G + s.share5G
                // A day with no mobile time returns zeros instead of dividing by zero, which would
                // give NaN.
                if (mobile == 0.0) RatSample(0.0, 0.0, 0.0, 0.0, 0.0)
                else RatSample(s.share2G * 100 / mobile, s.share3G * 100 / mobile, s.share4G * 100 / mobile, s.share5G * 100 / mobile, 0.0)
            }
        }
        return result
    }

    /**
     * The traffic of each day of the range that had any, from the platform's statistics.
     */
    fun getDataUsage(span: TimeSpan): List<AppEntry> {
        // Not synchronized, because it reads only the platform statistics and no store field.
        val mobile = BucketGrouping.groupByDay(dataUsage.getMobileUsage(span.start, span.end))
        val wifi = BucketGrouping.groupByDay(dataUsage.getWifiUsage(span.start, span.end))
        // Takes the union of days from both bearers, sorted; a day missing on one side gets 0
        // bytes there, so a Wi-Fi-only day d gives Usage(0, wifi bytes).
        return (mobile.keys + wifi.keys).sorted().map { day ->
            AppEntry(day, AppEntry.Usage(mobile[day]?.totalBytes ?: 0L, wifi[day]?.totalBytes ?: 0L))
        }
    }

    /**
     * Bytes moved by the speed tests of the trigger within the range.
     */
    @Synchronized
    fun getSpeedTestUsage(span: TimeSpan, trigger: SpeedTestTrigger): Long =
        speedTestUsage.filter { it.second == trigger && it.first in span.start..span.end }.sumOf { it.third }

    @Synchronized
    fun clearBatterySamples() = batterySamples.clear()

    @Synchronized
    fun clearCallCounters() = callCounters.clear()

    @Synchronized
    fun clearCoverage() = coverage.clear()

    @Synchronized
    fun clearRatSamples() = ratSamples.clear()

    @Synchronized
    fun clearSpeedTestUsage() = speedTestUsage.clear()

    companion object {
        // Volatile, so the unlocked first read in getInstance sees a fully built store.
        @Volatile
        private var instance: MonitoringStore? = null

        /**
         * Null before the SDK is initialised.
         */
        @JvmStatic
        fun getInstance(): MonitoringStore? = instance ?: synchronized(this) {
            // The second check inside the lock stops two threads from each building a store; with
            // no core, nothing is cached, so a later call tries again.
            instance ?: TmCoreMediator.getInstance()?.let {
                MonitoringStore(AndroidDataUsage(TmCoreMediator.getApplicationContext())).also { instance = it }
            }
        }
    }
}
