/*
 * Groups buckets by the start of the day holding startTs, reporting each group as uid 1.
 */
package app.data.usage

import app.util.date.DateUtils
import com.ixvoza.mvax.time.TimeSpan
import java.util.Calendar

class DayRule : UsageConverter<Long> {
    /**
     * Only the first bucket is read: its day start through the end of the day holding its endTs.
     */
    override fun getTimeSpan(buckets: List<DataBucket>): TimeSpan = buckets.first().let {
        val start = DateUtils.startOfDay(it.startTs)
        val end = Calendar.getInstance()
        end.timeInMillis = it.endTs
        DateUtils.setEndOfDay(end)
        TimeSpan(start, end.timeInMillis)
    }

    override fun getKey(bucket: DataBucket): Long {
        return DateUtils.startOfDay(bucket.startTs)
    }

    override fun getUid(bucket: DataBucket): Int {
        return 1
    }

}
