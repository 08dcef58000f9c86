/*
 * Byte counts for one uid over a range, with mutable counters that summing adds into in place.
 */
package app.data.usage

data class DataBucket(val uid: Int = -1,
                      val startTs: Long = 0L,
                      val endTs: Long = 0L,
                      var rxBytes: Long = 0L,
                      var txBytes: Long = 0L) {

    companion object Factory {
        fun empty() = DataBucket()
    }

    val totalBytes: Long
        get() = rxBytes + txBytes
}
