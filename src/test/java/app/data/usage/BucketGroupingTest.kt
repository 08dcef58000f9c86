/*
 * Checks BucketGrouping.groupByDay and groupByUid on small lists of DataBucket. Each expected
 * total is the sum of the group's last two constructor arguments.
 */
package app.data.usage

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class BucketGroupingTest {
    /**
     * clear() zeroes every field first, so no minutes, seconds or milliseconds are left over from
     * the current time; the default time zone applies.
     */
    private fun at(day: Int, hour: Int): Long = Calendar.getInstance().apply {
        clear(); set(2024, Calendar.MARCH, day, hour, 0)
    }.timeInMillis

    @Test
    fun groupByDaySumsTheBucketsOfOneDayAndKeepsDaysApart() {
        val buckets = listOf(
            DataBucket(1, at(4, 1), at(4, 2), 100, 10),
            DataBucket(2, at(4, 20), at(4, 21), 50, 5),
            DataBucket(1, at(5, 3), at(5, 4), 7, 3))
        val byDay = BucketGrouping.groupByDay(buckets)
        assertEquals(2, byDay.size)
        // first and last rely on the map iterating in day order: March 4 gives 100+10+50+5 = 165
        // and March 5 gives 7+3 = 10.
        val first = byDay.values.first()
        assertEquals(165L, first.totalBytes)
        assertEquals(10L, byDay.values.last().totalBytes)
    }

    @Test
    fun groupByUidKeepsOneBucketPerApp() {
        val buckets = listOf(
            DataBucket(7, at(4, 1), at(4, 2), 1, 1),
            DataBucket(8, at(4, 1), at(4, 2), 2, 2),
            DataBucket(7, at(6, 1), at(6, 2), 3, 3))
        val byUid = BucketGrouping.groupByUid(buckets)
        assertEquals(setOf(7, 8), byUid.keys)
        // Uid 7's buckets on March 4 and March 6 merge into one total: 1+1+3+3 = 8.
        assertEquals(8L, byUid.getValue(7).totalBytes)
    }
}
