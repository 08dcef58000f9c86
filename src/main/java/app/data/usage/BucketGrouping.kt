/*
 * Collapses buckets into one summed bucket per key, with the key, uid and span chosen by a
 * UsageConverter rule that the wrappers pick.
 */
package app.data.usage

import app.usage.sumBuckets

class BucketGrouping {
    companion object Grouper {
        fun groupByUid(summaries: List<DataBucket>): Map<Int, DataBucket> = groupBy(summaries, UidRule())

        fun groupByTimestamp(summaries: List<DataBucket>): Map<Long, DataBucket> = groupBy(summaries, TimestampRule())

        fun groupByDay(summaries: List<DataBucket>): Map<Long, DataBucket> = groupBy(summaries, DayRule())

        fun groupByMonth(summaries: List<DataBucket>): Map<Long, DataBucket> = groupBy(summaries, MonthRule())

        fun <K> groupBy(list: List<DataBucket>, rules: UsageConverter<K>): Map<K, DataBucket> {
            val map = mutableMapOf<K, MutableList<DataBucket>>()
            list.forEach { bucket ->
                val key = rules.getKey(bucket)
                // Every list made here holds at least one bucket, in input order, so summing
                // always has a first bucket to read.
                val listByKey = map.getOrPut(key) { mutableListOf() }
                listByKey.add(bucket)
            }
            return map.mapValues { it.value.sumBuckets(rules) }
        }
    }
}
