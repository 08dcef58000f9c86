package com.tm.util

import com.lanberio.util.time.TimeSpan
import com.lanberio.util.time.TimeUtil
import java.util.TreeMap

/**
 * Completes per-day series: every day of a range that has no entry gets the default value.
 */
class MapWithDefault<K, V>(private val defaultValue: DefaultValueGetter<V>) {
    fun interface DefaultValueGetter<V> {
        fun defaultValue(): V
    }

    /**
     * Keys are the starts of the days (ms). Entries already present are kept as they are.
     */
    @Suppress("UNCHECKED_CAST")
    fun fillMissing(map: TreeMap<Long, V>, range: TimeSpan): TreeMap<Long, V> {
        val result = TreeMap(map)
        var day = TimeUtil.startOfDayMillis(range.start)
        while (day <= range.end) {
            if (!result.containsKey(day)) result[day] = defaultValue.defaultValue()
            day = TimeUtil.startOfDayMillis(day + 36L * 60 * 60 * 1000)
        }
        return result
    }
}
