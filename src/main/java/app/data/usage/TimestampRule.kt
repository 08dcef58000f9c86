/*
 * Groups buckets sharing one exact startTs as uid 1, spanning the earliest start to the latest
 * end.
 */
package app.data.usage

import com.ixvoza.mvax.time.TimeSpan

internal class TimestampRule : UsageConverter<Long> {
    override fun getTimeSpan(buckets: List<DataBucket>): TimeSpan {
        return TimeSpan(
            buckets.map { it.startTs }.min() ?: 0L,
            buckets.map { it.endTs }.max() ?: 0L
        )
    }

    override fun getKey(bucket: DataBucket): Long {
        return bucket.startTs
    }

    override fun getUid(bucket: DataBucket): Int {
        return 1
    }
}
