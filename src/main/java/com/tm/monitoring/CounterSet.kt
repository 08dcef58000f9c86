/*
 * Resets the MonitoringStore's recorded measurements by group, each group delegating to one clear
 * call on the store.
 */
package com.tm.monitoring

/**
 * The counters the SDK accumulates, in groups that can be reset separately.
 */
class CounterSet(private val store: MonitoringStore) {
    /**
     * Runs every group reset, then clears the battery samples and call counters, which have no
     * group method of their own.
     */
    fun resetAll() {
        resetTrafficCounters()
        resetAppTrafficCounters()
        resetCoverageCounters()
        resetRadioCounters()
        resetSpeedTestCounters()
        resetQosCounters()
        store.clearBatterySamples()
        store.clearCallCounters()
    }

    /**
     * Traffic is read from the platform's statistics and the app traffic as well, so the two
     * traffic groups hold nothing of their own to reset.
     */
    fun resetTrafficCounters() = Unit

    fun resetAppTrafficCounters() = Unit

    fun resetCoverageCounters() = store.clearCoverage()

    fun resetRadioCounters() = store.clearRatSamples()

    fun resetSpeedTestCounters() = store.clearSpeedTestUsage()

    fun resetQosCounters() = store.clearCoverage()
}
