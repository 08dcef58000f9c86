/*
 * Copies the bucket's uid, time range and byte counts into a new DataBucket, so the result stays
 * valid after the platform object is refilled.
 */
package app.data.usage.android

import android.app.usage.NetworkStats
import app.data.usage.DataBucket

/**
 * Copies a platform NetworkStats bucket (which the caller reuses) into a DataBucket.
 */
object BucketMapper {
    fun toDataBucket(bucket: NetworkStats.Bucket): DataBucket = DataBucket(
        uid = bucket.uid,
        startTs = bucket.startTimeStamp,
        endTs = bucket.endTimeStamp,
        rxBytes = bucket.rxBytes,
        txBytes = bucket.txBytes
    )
}
