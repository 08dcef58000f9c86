/*
 * Groups the call-counter value types: per-direction Counter totals, combined into one day's
 * CallCounterEntry for incoming and outgoing.
 */
package com.tm.monitoring.calls.counter

class CallCounters {
    /**
     * Number of calls of one direction, their total duration (seconds) and how many failed.
     */
    data class Counter(val count: Int, val duration: Long, val failed: Int)

    /**
     * The call counters of one day (start of the day, ms).
     */
    data class CallCounterEntry(val date: Long, val incoming: Counter, val outgoing: Counter)
}
