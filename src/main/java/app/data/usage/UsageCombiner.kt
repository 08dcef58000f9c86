/*
 * Pairs mobile and wifi buckets by timestamp into a map sorted by key.
 */
package app.data.usage

import com.ixvoza.mvax.data.UsageBucket
import java.util.TreeMap

class UsageCombiner {
    companion object Combiner {
        fun combine(mobileBuckets: Map<Long, DataBucket>, wifiBuckets: Map<Long, DataBucket>): Map<Long, UsageBucket> =
            TreeMap<Long, UsageBucket>().apply {
                (mobileBuckets.keys + wifiBuckets.keys).forEach {
                    // A key absent from mobile must be in wifi, so getValue finds it and a
                    // zero-byte copy fills the mobile slot; the wifi slot is null when wifi lacks
                    // the key.
                    put(it, UsageBucket(mobileBuckets[it] ?: wifiBuckets.getValue(it).copy(rxBytes = 0L, txBytes = 0L), wifiBuckets[it]))
                }
            }
    }
}
