package app.data.usage

import com.ixvoza.mvax.data.UsageBucket
import java.util.TreeMap

class UsageCombiner {
    companion object Combiner {
        fun combine(mobileBuckets: Map<Long, DataBucket>, wifiBuckets: Map<Long, DataBucket>): Map<Long, UsageBucket> =
            TreeMap<Long, UsageBucket>().apply {
                mobileBuckets.entries.forEach {
                    put(it.key, UsageBucket(it.value, wifiBuckets[it.key]))
                }
            }
    }
}
