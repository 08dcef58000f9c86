/*
 * Builds gap-free series by grouping buckets with a BucketGrouping rule, then padding the grouped
 * map with BucketFiller.
 */
package app.data.usage

import com.ixvoza.mvax.time.TimeSpan

class BucketSeries {
    companion object Aggregator {
        fun dailySeries(summaries: List<DataBucket>, timeSpan: TimeSpan): Map<Long, DataBucket> =
                BucketGrouping.groupByDay(summaries).let { days ->
                    BucketFiller.fillDaily(days, timeSpan)
                }

        /**
         * Groups by exact start timestamp and pads on an hour grid, while hourlySeries groups by
         * week start and pads weekly.
         */
        fun weeklySeries(summaries: List<DataBucket>, timeSpan: TimeSpan): Map<Long, DataBucket> =
                BucketGrouping.groupByTimestamp(summaries).let { hours ->
                    BucketFiller.fillHourly(hours, timeSpan)
                }

        fun hourlySeries(summaries: List<DataBucket>, timeSpan: TimeSpan): Map<Long, DataBucket> =
                BucketGrouping.groupByMonth(summaries).let { months ->
                    BucketFiller.fillWeekly(months, timeSpan)
                }
    }
}
