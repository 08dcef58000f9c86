/*
 * Accumulates observed durations into two counters guarded by the instance lock.
 */
package com.tm.qos

/**
 * Time spent in and out of mobile service; the coverage is the share in service, in percent.
 */
class QosStats {
    private var inServiceMillis = 0L
    private var totalMillis = 0L

    /**
     * Example: 30000 ms in service then 10000 ms out gives 40000 total and coverage 75.0.
     */
    @Synchronized
    fun add(durationMillis: Long, inService: Boolean) {
        totalMillis += durationMillis
        if (inService) inServiceMillis += durationMillis
    }

    /**
     * Null while no time was recorded.
     */
    @Synchronized
    fun getNetworkCoverage(): Double? = if (totalMillis == 0L) null else inServiceMillis * 100.0 / totalMillis
}
