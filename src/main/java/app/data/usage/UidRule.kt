/*
 * Groups buckets by uid and keeps that uid, spanning the earliest start to the latest end, or zero
 * for an empty list.
 */
package app.data.usage

import com.ixvoza.mvax.time.TimeSpan

class UidRule : UsageConverter<Int> {
    override fun getTimeSpan(buckets: List<DataBucket>): TimeSpan {
        return TimeSpan(
            buckets.map { it.startTs }.min() ?: 0L,
            buckets.map { it.endTs }.max() ?: 0L

        )
    }

    override fun getKey(bucket: DataBucket): Int {
        return bucket.uid
    }

    override fun getUid(bucket: DataBucket): Int {
        return bucket.uid
    }
}
