package com.ixvoza.mvax

import android.content.Context
import android.content.pm.PackageManager
import app.data.usage.BucketGrouping
import app.data.usage.BucketSeries
import app.data.usage.DataBucket
import app.data.usage.UsageCombiner
import app.data.usage.android.AndroidDataUsage
import app.data.usage.android.DataUsageSource
import app.data.usage.android.PackageNameMapper
import app.util.date.DateUtils
import com.ixvoza.mvax.data.DataUsage
import com.ixvoza.mvax.data.TopApp
import com.ixvoza.mvax.data.UsageBucket
import com.ixvoza.mvax.platform.AppDetails
import com.ixvoza.mvax.time.TimeSpan
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.comparisons.compareValues

/**
 * This is the main processing side for data-network statistical information.
 */
class NetPerformDataX(provider: DataUsageSource, packageNameMapper: PackageNameMapper) {

    constructor(context: Context) : this(AndroidDataUsage(context), PackageNameMapper(context))

    enum class TimeFrame {
        DAY,
        WEEK,
        MONTH
    }

    enum class Technology {
        MOBILE,
        WIFI
    }

    companion object {
        fun spanFor(timeFrame: TimeFrame): TimeSpan {
            // Every bound is derived from this single reading, so start and end always refer to
            // the same day, week or month.
            val now = System.currentTimeMillis()
            return when (timeFrame) {
                TimeFrame.DAY -> {
                    val start = DateUtils.startOfDay(now)
                    val end = Calendar.getInstance()
                    end.timeInMillis = now
                    DateUtils.setEndOfDay(end)
                    TimeSpan(start, end.timeInMillis)
                }

                TimeFrame.WEEK -> {
                    TimeSpan(DateUtils.startOfWeek(now), DateUtils.endOfWeek(now))
                }

                TimeFrame.MONTH -> {
                    val start = DateUtils.startOfMonth(now)
                    // end of the last day of the current month
                    val end = Calendar.getInstance()
                    end.timeInMillis = now
                    // getActualMaximum picks the real last day of the month (28 to 31), taking
                    // leap years into account.
                    end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH))
                    DateUtils.setEndOfDay(end)
                    TimeSpan(start, end.timeInMillis)
                }
            }
        }
    }

    interface DataRequestCallback {
        /**
         * On completion, given map refers to a mapping of timestamp-in-millis -> {@link UsageBucket}.
         *
         * @param result
         */
        fun onComplete(result: Map<Long, UsageBucket>)

        fun onError(error: String)
    }

    interface AppRequestCallback {
        fun onComplete(result: List<TopApp>)

        fun onError(error: String)
    }


    val provider: DataUsageSource
    val packageNameMapper: PackageNameMapper
    internal val job = Job()
    /**
     * Launched work starts on the main dispatcher, so callbacks are delivered there. Fetching
     * moves to Dispatchers.Default inside requestData. Cancelling job drops pending requests
     * without calling either callback.
     */
    internal val scope = CoroutineScope(Dispatchers.Main + job)

    //region Constructor
    init {
        this.provider = provider
        this.packageNameMapper = packageNameMapper
    }

    //endregion

    //region Api implementation
    /**
     * Used to request a specific <code>timeFrame</code> (day, week, month) for all data.
     * @see requestDataUsageOverTime
     * @see TimeFrame
     * @param timeFrame the timeframe to use for request
     * @param callback the callback to handle results.
     */
    fun requestDataUsageOverTime(timeFrame: TimeFrame, callback: DataRequestCallback) {
        requestDataUsageOverTime(timeFrame, spanFor(timeFrame), callback)
    }

    /**
     * Used to request a specific time period (day, week, month) over a specified <code>timeSpan</code> for all data.
     * @see requestDataUsageOverTime
     * @see TimeFrame
     * @param timeFrame the timeframe to use for request
     * @param timeSpan the specific time period to pull/work with.
     * @param callback the callback to handle results.
     */
    fun requestDataUsageOverTime(
        timeFrame: TimeFrame,
        timeSpan: TimeSpan,
        callback: DataRequestCallback,
    ) {
        scope.launch {
            try {
                // Wifi and mobile are fetched one after the other, not in parallel.
                val wifi = getUsageOverTime(timeFrame, timeSpan, Technology.WIFI)
                val mobile = getUsageOverTime(timeFrame, timeSpan, Technology.MOBILE)

                val result = UsageCombiner.combine(mobile, wifi)
                callback.onComplete(result)
            } catch (ex: Exception) {
                // Only exceptions that carry a message reach onError. For any other exception,
                // neither callback is invoked.
                ex.message?.let { callback.onError(it) }
            }
        }

    }


    /**
     * Used to request a list of all applications and the associated mobile/wifi usage statistics for a specified period/span
     * @see requestTopAppsFiltered
     *
     * @param timeSpan the specific time period to pull/work with.
     * @param callback the callback to handle results.
     */
    fun requestTopApps(timeSpan: TimeSpan, callback: AppRequestCallback) {
        scope.launch {
            try {
                val topAppsMobile = getTopApps(Technology.MOBILE, timeSpan)
                val topAppsWifi = getTopApps(Technology.WIFI, timeSpan)

                val result = processTopApps(topAppsMobile, topAppsWifi)
                callback.onComplete(result.sortedWith(TopAppComparator()))
            } catch (ex: Exception) {
                ex.message?.let { callback.onError(it) }
            }
        }
    }

    /**
     * Used to request a list of specific applications and the associated mobile/wifi usage statistics for a specified period/span
     * @see requestTopApps
     *
     * @param timeSpan the specific time period to pull/work with.
     * @param filter the apps to filter for specifically
     * @param callback the callback to handle results.
     */
    fun requestTopAppsFiltered(timeSpan: TimeSpan, filter: List<String>, callback: AppRequestCallback) {
        scope.launch {
            try {
                // Filtering works on uids, so all listed packages that share a uid collapse into
                // one TopApp entry.
                val uidSet = packageNameMapper.uidsFor(filter)

                val topAppsMobile = getTopApps(Technology.MOBILE, timeSpan).filter {
                    uidSet.contains(it.key)
                }
                val topAppsWifi = getTopApps(Technology.WIFI, timeSpan).filter {
                    uidSet.contains(it.key)
                }
                // Percentages here are shares of the filtered apps' combined traffic, not of all
                // traffic, because the totals in processTopApps only see the filtered maps.
                val result = processTopApps(topAppsMobile, topAppsWifi)
                callback.onComplete(result.sortedWith(FilteredTopAppComparator()))
            } catch (ex: Exception) {
                ex.message?.let { callback.onError(it) }
            }
        }
    }
    //endregion

    //region internal handlers
    suspend fun getUsageOverTime(
        timeFrame: TimeFrame,
        timeSpan: TimeSpan,
        technology: Technology
    ): Map<Long, DataBucket> {
        val map = when (timeFrame) {
            TimeFrame.DAY -> getUsageToday(
                technology, timeSpan
            )
            TimeFrame.WEEK -> getUsageForWeek(technology, timeSpan)
            TimeFrame.MONTH -> getUsageForMonth(technology, timeSpan)
        }
        return map
    }

    internal suspend fun getUsageToday(
        technology: Technology,
        timeSpan: TimeSpan
    ): Map<Long, DataBucket> = requestDataAndTransform(timeSpan, technology) {
        BucketSeries.weeklySeries(it, timeSpan)
    }

    internal suspend fun getUsageForWeek(
        technology: Technology,
        timeSpan: TimeSpan
    ): Map<Long, DataBucket> = requestDataAndTransform(timeSpan, technology) {
        BucketSeries.dailySeries(it, timeSpan)
    }

    internal suspend fun getUsageForMonth(
        technology: Technology, timeSpan: TimeSpan
    ): Map<Long, DataBucket> {
        // The month window is widened to whole weeks at both ends. The data and the buckets can
        // therefore reach days before the first or after the last day of the month.
        val windowed = TimeSpan(
            DateUtils.startOfWeek(timeSpan.startTs),
            DateUtils.endOfWeek(timeSpan.endTs)
        )

        return requestDataAndTransform(windowed, technology) {
            BucketSeries.hourlySeries(it, windowed)
        }
    }

    internal suspend fun getTopApps(
        technology: Technology, timeSpan: TimeSpan
    ): Map<Int, DataBucket> {
        val list = requestData(timeSpan, technology)
        return BucketGrouping.groupByUid(list)
    }

    suspend fun requestData(timeSpan: TimeSpan, technology: Technology): List<DataBucket> =
        withContext(Dispatchers.Default) {
            when (technology) {
                // Any DataUsageSource other than AndroidDataUsage fails this cast. The
                // ClassCastException is caught in the launching request and reported through
                // onError.
                Technology.MOBILE -> (provider as AndroidDataUsage).getMobileUsage(timeSpan.startTs, timeSpan.endTs)

                Technology.WIFI -> (provider as AndroidDataUsage).getWifiUsage(timeSpan.startTs, timeSpan.endTs)
            }
        }

    suspend fun requestDataAndTransform(
        timeSpan: TimeSpan,
        technology: Technology,
        transform: (List<DataBucket>) -> Map<Long, DataBucket>
    ): Map<Long, DataBucket> = withContext(Dispatchers.Default) {
        val data = requestData(timeSpan, technology)
        return@withContext transform(data)
    }

    internal class TopAppComparator<T> : Comparator<T> {
        /**
         * The arguments are swapped so the list sorts by percentage in descending order.
         * sortedWith is stable, so apps with equal percentages keep the order of the uid map.
         */
        override fun compare(o: T, o2: T): Int = compareValues(
            (o2 as TopApp).percentage,
            (o as TopApp).percentage
        )
    }

    internal class FilteredTopAppComparator<T> : Comparator<T> {
        override fun compare(o: T, o2: T): Int = compareValues(
            (o2 as TopApp).percentage,
            (o as TopApp).percentage
        )
    }

    private fun processTopApps(
        topAppsMobile: Map<Int, DataBucket>,
        topAppsWifi: Map<Int, DataBucket>
    ): List<TopApp> {
        // compute total usage for bucket collections
        val totalMobile =
            topAppsMobile.values.fold(0.0) { acc, b -> acc + b.totalBytes }
        val totalWifi =
            topAppsWifi.values.fold(0.0) { acc, b -> acc + b.totalBytes }
        val totalUsage = totalMobile + totalWifi

        // Transform the buckets to reduce 2 maps keyed on uid into a uid-to-pair
        val map = reduceBucketMaps(topAppsMobile, topAppsWifi)
        val result = map.map {
            val uid = it.key

            // getNameForUid can return null, and toString then yields the text "null", which is
            // passed on as the name.
            val name = packageNameMapper.packageManager.getNameForUid(uid).toString()
            var label = ""
            // If any lookup fails, the label stays empty and the app is still listed.
            try {
                val info = packageNameMapper.packageManager.getApplicationInfo(
                    name, PackageManager.GET_META_DATA
                )
                label = packageNameMapper.packageManager
                    .getApplicationLabel(info)
                    .toString()
            } catch (ex: java.lang.Exception) {
            }

            val appDetail = AppDetails(name, label, uid)
            val mobileUsage = DataUsage.fromBucket(it.value.first)
            val wifiUsage = DataUsage.fromBucket(it.value.second)

            // Shares are computed in floating point and truncated by toInt, so 300 mobile plus 200
            // wifi bytes out of a 2000 byte total gives 25. If every bucket is zero, this is
            // 0/0.0, which is NaN, and NaN.toInt() is 0.
            val percentage = ((it.value.first.totalBytes + it.value.second.totalBytes) * 100) / totalUsage
            TopApp(appDetail, mobileUsage, wifiUsage, percentage.toInt())
        }.toList()
        return result
    }

    private fun getOrEmptyBucket(
        map: Map<Int, DataBucket>,
        uid: Int
    ): DataBucket {
        return map[uid] ?: DataBucket.empty()
    }

    //endregion

    private fun reduceBucketMaps(
        topAppsMobile: Map<Int, DataBucket>,
        topAppsWifi: Map<Int, DataBucket>
    ): MutableMap<Int, Pair<DataBucket, DataBucket>> {
        val map = mutableMapOf<Int, Pair<DataBucket, DataBucket>>()
        // Every uid from either map appears exactly once. Mobile entries come first, paired with
        // the wifi bucket or an empty one. Wifi-only uids get an empty mobile bucket.
        topAppsMobile.forEach {
            map[it.key] = Pair(it.value, getOrEmptyBucket(topAppsWifi, it.key))
        }
        topAppsWifi.forEach {
            if (!map.containsKey(it.key)) {
                map[it.key] = Pair(DataBucket.empty(), it.value)
            }
        }
        return map
    }


}
