/*
 * Pads a time-keyed map of buckets so each step of a calendar walk over a span has an entry,
 * returning a sorted copy. fillGaps does the walk, the wrappers pick the interval and step, and
 * fillHourly derives the step and start alignment from the first bucket in the map's iteration
 * order.
 */
package app.data.usage

import app.util.date.DateUtils
import com.ixvoza.mvax.time.TimeSpan
import java.util.Calendar
import java.util.TreeMap

class BucketFiller {
    companion object Filler {
        fun fillGaps(map: Map<Long, DataBucket>,
                     span: TimeSpan,
                     interval: Interval, step: Int): Map<Long, DataBucket> = TreeMap(map).also { result ->
            val time = Calendar.getInstance().apply { timeInMillis = span.startTs }
            // The end is inclusive, so an instant equal to endTs is filled. A key matches only on
            // the exact walked instant; input keys off the walk are kept without blocking nearby
            // slots.
            while (time.timeInMillis <= span.endTs) {
                val ts = time.timeInMillis
                if (!map.containsKey(ts)) {
                    // Filler buckets have uid 1, zero bytes, and a fixed-length end that ignores
                    // calendar shifts.
                    result[ts] = DataBucket(1, ts, ts + step * interval.durationMillis)
                }
                time.add(interval.calendarField, step)
            }
        }

        fun fillDaily(dataBuckets: Map<Long, DataBucket>, timeSpan: TimeSpan) =
                fillGaps(dataBuckets, timeSpan, Interval.DAY,1)

        fun fillWeekly(dataBuckets: Map<Long, DataBucket>, timeSpan: TimeSpan) =
                fillGaps(dataBuckets, timeSpan, Interval.WEEK,1)

        fun fillHourly(dataBuckets: Map<Long, DataBucket>, timeSpan: TimeSpan): Map<Long, DataBucket> {
            var span = timeSpan
            var step = 2
            if (dataBuckets.isNotEmpty()) {
                val bucket = dataBuckets.values.first()
                // Whole hours per bucket, rounded down: 10:00 to 13:00 gives step 3, and under an
                // hour gives 1.
                step = ((bucket.endTs - bucket.startTs) / Interval.HOURS.durationMillis).toInt().coerceAtLeast(1)
                var startTs = span.startTs
                val start = DateUtils.calendarOf(bucket.startTs)
                // existing buckets starting on an odd hour move the span start by one hour
                if (start[Calendar.HOUR_OF_DAY] % 2 == 1)
                    startTs += Interval.HOURS.durationMillis
                span = TimeSpan(startTs, span.endTs)
            }
            return fillGaps(dataBuckets, span, Interval.HOURS, step)
        }
    }

    enum class Interval(val calendarField:Int, val durationMillis: Long) {
        WEEK(Calendar.WEEK_OF_YEAR, 604800000L),
        DAY(Calendar.DAY_OF_YEAR, 86400000L),
        HOURS(Calendar.HOUR_OF_DAY, 3600000L)
    }
}
