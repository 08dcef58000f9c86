package app.usage

import app.data.usage.DataBucket
import app.data.usage.UsageConverter

fun <K> List<DataBucket>.sumBuckets(rules: UsageConverter<K>) : DataBucket {
    val (beginning, end) = rules.getTimeSpan(this)
    // The uid slot takes getUid of the first bucket, and first() needs a non-empty list.
    val summary = DataBucket(rules.getUid(first()), beginning, end)
    forEach {
        summary.rxBytes += it.rxBytes
        summary.txBytes += it.txBytes
    }
    return summary
}
