/*
 * Pairs received and sent byte counts; totalBytes sums them on each read.
 */
package com.ixvoza.mvax.data

import app.data.usage.DataBucket

data class DataUsage(
    val rxBytes: Long = 0L,
    val txBytes: Long = 0L
) {
    val totalBytes: Long
        get() = rxBytes + txBytes
    companion object {
        /**
         * Copies the bucket's rx and tx counts.
         */
        fun fromBucket(bucket: DataBucket) =
            DataUsage(bucket.rxBytes, bucket.txBytes)
    }
}
