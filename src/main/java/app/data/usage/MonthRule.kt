/*
 * Groups buckets by the start of the week holding startTs, as uid 1; the span covers the first
 * bucket's start week through the week end of its endTs.
 */
package app.data.usage

import app.util.date.DateUtils
import com.ixvoza.mvax.time.TimeSpan

class MonthRule : UsageConverter<Long> {
    override fun getTimeSpan(buckets: List<DataBucket>): TimeSpan = buckets.first().let {
        TimeSpan(DateUtils.startOfWeek(it.startTs), DateUtils.endOfWeek(it.endTs))
    }

    override fun getKey(bucket: DataBucket): Long {
        return DateUtils.startOfWeek(bucket.startTs)
    }

    override fun getUid(bucket: DataBucket): Int {
        return 1
    }
}
