/*
 * Exposes network usage statistics to React Native as promise-based methods. Each method forwards
 * to either the NetPerformData singleton or a NetPerformDataX instance that exists only on API 23
 * (M) and above. Callback results are turned into bridge maps or arrays, often as JSON strings
 * that Gson builds from the nested UsageBucket, TopApp, AppDetails and DataUsage classes. Below M,
 * the month view is rebuilt from two 30-day maps, one for mobile and one for Wi-Fi, which are
 * merged and chunked into 7-entry buckets. Several methods store their pending request in
 * dataRequest so that cancelCurrentRequest can cancel it, and their callbacks clear it when they
 * finish.
 */
package com.ixvoza.react.netperform

import android.os.Build
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixvoza.mvax.NetPerformDataX
import com.ixvoza.mvax.NetPerformDataX.TimeFrame
import com.ixvoza.mvax.time.TimeSpan
import com.ixvoza.netperform.data.DataRequest
import com.ixvoza.netperform.data.DataRequestListener
import com.ixvoza.netperform.data.NetPerformData
import com.ixvoza.netperform.data.TopTenAppsRequestListener
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 *
 * Wrapper for the Vodafone NetPerform SDK, which requests NetPerform Sensor data to display in the UI through React Native.
 * To cancel the current request, call cancelCurrentRequest.
 *
 */
class NetPerformDataModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * MODULE_NAME is the name the JavaScript side uses for this module, and the TIME_FRAME keys
     * are the strings it must pass to requestDataUsage.
     */
    private companion object {
        const val MODULE_NAME = "NetPerformData"
        const val PROMISE_REJECT_ERROR_KEY = "error"
        // timeframes
        const val KEY_TIME_FRAME_DAY = "TIME_FRAME_DAY"
        const val KEY_TIME_FRAME_WEEK = "TIME_FRAME_WEEK"
        const val KEY_TIME_FRAME_MONTH = "TIME_FRAME_MONTH"
    }

    /**
     * Holds the most recently started NetPerformData request, because each request method
     * overwrites it. cancelCurrentRequest can therefore reach only that latest one, and callbacks
     * reset it to null after delivering.
     */
    var dataRequest: DataRequest? = null

    /**
     * Created on first use and null below M, so every safe call on it does nothing there. Public
     * methods check isBelowM before reaching it.
     */
    private val netPerformDataX: NetPerformDataX? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) NetPerformDataX(reactContext.applicationContext) else null
    }

    override fun getName() = MODULE_NAME

    /**
     * Any key other than the three constants throws IllegalArgumentException, which leaves
     * requestDataUsage before its promise is settled.
     */
    private fun getTimeFrameFromKey(timeFrameKey: String): TimeFrame = when (timeFrameKey) {
        KEY_TIME_FRAME_DAY -> TimeFrame.DAY
        KEY_TIME_FRAME_WEEK -> TimeFrame.WEEK
        KEY_TIME_FRAME_MONTH -> TimeFrame.MONTH
        else -> throw IllegalArgumentException("$timeFrameKey not found in hashmap. Should be $KEY_TIME_FRAME_DAY, $KEY_TIME_FRAME_WEEK or $KEY_TIME_FRAME_MONTH")
    }

    /**
     * Read fresh on every access rather than cached.
     */
    private val isBelowM: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    /**
     * All four shouldShow flags resolve the same value: true on M and above, false below.
     */
    @ReactMethod
    fun shouldShowCategories(promise: Promise) { promise.resolve(!isBelowM) }

    @ReactMethod
    fun shouldShowDayCard(promise: Promise) { promise.resolve(!isBelowM) }

    @ReactMethod
    fun shouldShowWeekCard(promise: Promise) { promise.resolve(!isBelowM) }

    @ReactMethod
    fun shouldShowTopApps(promise: Promise) { promise.resolve(!isBelowM) }

    /**
     * Resolves with whatever value the singleton returns, without any conversion.
     */
    @ReactMethod
    fun getDataCoverage(promise: Promise) { promise.resolve(NetPerformData.getInstance().getDataCoverage()) }

    @ReactMethod
    fun getNetworkCoverage(promise: Promise) { promise.resolve(NetPerformData.getInstance().getNetworkCoverage()) }

    @ReactMethod
    fun requestDataUsage(timeFrameKey: String, promise: Promise) {
        // MONTH takes the month path on every API level. DAY and WEEK resolve null below M.
        val timeFrame = getTimeFrameFromKey(timeFrameKey)
        when (timeFrame) {
            //Below M the month is built from the past 30 days of mobile and Wi-Fi data
            TimeFrame.MONTH -> requestDataUsageForMonth(timeFrame, promise)
            else -> {
                if (isBelowM) {
                    //day and week are hidden on the UI below M through the shouldShow* flags
                    promise.resolve(null)
                } else {
                    requestDataUsageOverTime(timeFrame, promise)
                }
            }
        }
    }

    /**
     * runBlocking holds the calling thread until the body finishes. Below M that means waiting for
     * both 30-day maps. On M and above it only starts the callback-based request and returns.
     */
    private fun requestDataUsageForMonth(timeFrame: TimeFrame, promise: Promise) = runBlocking {
        if (isBelowM) {
            val mobile: Deferred<OnUsageSuccess> = async { getDataUsageForMobileBelowM() }
            val wifi: Deferred<OnUsageSuccess> = async { getDataUsageForWifiBelowM() }
            // Both maps must have arrived before they are merged, so the promise is resolved only
            // after both awaits return.
            promise.resolve(convertMapsToUsageBucket(mobile.await().map, wifi.await().map))
        } else {
            requestDataUsageOverTime(timeFrame, promise)
        }
    }

    /**
     * Below M, merges the mobile and Wi-Fi maps into [UsageBucket]s of 7 entries each, so that the UI can read
     * the same response as for M and above.
     *
     */
    private fun convertMapsToUsageBucket(mobileMap: TreeMap<Long, Long>, wifiMap: TreeMap<Long, Long>): WritableMap {
        // Each bucket is keyed by its startTs as a string, and its value is the bucket as a JSON
        // string.
        val usage: List<UsageBucket> = convertMapsToUsageBucketList(mobileMap, wifiMap)
        return Arguments.createMap().apply {
            (usage.indices).forEach { putString(usage[it].startTs.toString(), toJson(usage[it])) }
        }
    }

    /**
     * Example: 30 timestamps one day apart are merged, sorted and split into chunks of 7, 7, 7, 7
     * and 2, giving five buckets.
     */
    private fun convertMapsToUsageBucketList(mobileMap: Map<Long, Long>, wifiMap: Map<Long, Long>): MutableList<UsageBucket> {
        val mobileWifiMap = hashMapOf<Long, WifiMobileUsage>()
        // Mobile entries go in first. A Wi-Fi value then fills the matching key, and a key found
        // only in the Wi-Fi map gets a mobile usage of 0.
        mobileMap.forEach { (key, value) -> mobileWifiMap[key] = WifiMobileUsage().apply { mobileUsage = value } }
        wifiMap.forEach { (key, value) ->
            if (mobileWifiMap.containsKey(key)) {
                mobileWifiMap[key]!!.updateWifiUsage(value)
            } else {
                mobileWifiMap[key] = WifiMobileUsage().apply { wifiUsage = value }
            }
        }
        // The entries are sorted ascending by timestamp, so each chunk covers consecutive keys.
        // Only the last chunk can have fewer than 7 entries.
        val groupedData = mobileWifiMap.entries.sortedBy { it.key }.chunked(7)
        // When both maps are empty, maxIndex is -1, the loop never runs and an empty list is
        // returned.
        mobileWifiMap.clear(); val maxIndex = groupedData.lastIndex; val usage = mutableListOf<UsageBucket>()
        for (index in 0..maxIndex) {
            val wifiUsage: Long = groupedData[index].sumOf { it.value.wifiUsage }; val mobileUsage: Long = groupedData[index].sumOf { it.value.mobileUsage }
            val startTs: Long = groupedData[index].first().key; val lastTimeStamp = groupedData[index].last().key
            // Earlier buckets end at their last key. The last bucket ends at the later of its last
            // key and startTs plus 6 days (518,400,000 ms). In the 2-entry example, that is
            // startTs + 518,400,000.
            val endTs = if (index == maxIndex) (startTs + TimeUnit.MILLISECONDS.convert((7 - 1).toLong(), TimeUnit.DAYS)).let { maxEndTs ->
                //the last bucket always spans at least 6 days
                if (maxEndTs > lastTimeStamp) maxEndTs else lastTimeStamp
            } else lastTimeStamp
            usage.add(UsageBucket(startTs, endTs, wifiUsage, mobileUsage))
        }
        return usage
    }

    /**
     * Each entry's Long key becomes a string, and each mvax UsageBucket is converted and
     * serialized to JSON before the map is resolved.
     */
    private fun requestDataUsageOverTime(timeFrame: TimeFrame, promise: Promise) {
        val callback = object: com.ixvoza.mvax.NetPerformDataX.DataRequestCallback {
            override fun onComplete(result: Map<Long, com.ixvoza.mvax.data.UsageBucket>) {
                val usage: Map<String, String> = result.map { (key, value) ->
                    key.toString() to toJson(UsageBucket(value))
                }.toMap()
                promise.resolve(Arguments.makeNativeMap(usage))
            }

            override fun onError(error: String) =
                promise.reject(PROMISE_REJECT_ERROR_KEY, error)
        }
        // Below M, netPerformDataX is null, so no request is sent and no callback runs.
        netPerformDataX?.requestDataUsageOverTime(timeFrame, callback)
    }

    /**
     * Suspends until the listener calls resume, and the surrounding runBlocking keeps the caller
     * blocked until then. The request is stored so that cancelCurrentRequest can reach it while it
     * is pending.
     */
    internal fun getDataUsageForMobileBelowM(): OnUsageSuccess = runBlocking(Dispatchers.Default) {
        suspendCoroutine { cont: Continuation<OnUsageSuccess> ->
            dataRequest = NetPerformData.getInstance().requestDataUsageMobilePast30Days(object : DataRequestListener {
                override fun onRequestFinished(map: TreeMap<Long, Long>) {
                    cont.resume(OnUsageSuccess(map)); dataRequest = null
                }
            })
        }
    }

    /**
     * Works the same way as the mobile loader but requests the 30-day Wi-Fi map.
     */
    internal fun getDataUsageForWifiBelowM(): OnUsageSuccess = runBlocking(Dispatchers.Default) {
        suspendCoroutine { cont: Continuation<OnUsageSuccess> ->
            dataRequest = NetPerformData.getInstance().requestDataUsageWifiPast30Days(object : DataRequestListener {
                override fun onRequestFinished(map: TreeMap<Long, Long>) {
                    cont.resume(OnUsageSuccess(map)); dataRequest = null
                }
            })
        }
    }

    /**
     * Both keys and values are converted to strings before they reach the bridge map.
     */
    @ReactMethod
    fun requestCallDurationOutgoingPast30Days(promise: Promise) {
        dataRequest = NetPerformData.getInstance().requestCallDurationOutgoingPast30Days { map ->
            promise.resolve(Arguments.createMap().apply {
                map.forEach { (key, value) -> putString(key.toString(), value.toString())}
            })
            dataRequest = null
        }
    }

    @ReactMethod
    fun resetAllCounters() { VFGNetPerform.resetAllCounters() }

    @ReactMethod
    fun resetNetworkCounters() { NetPerformData.getInstance().resetNetworkCounters() }

    /**
     * Below M this resolves null. Otherwise toLong turns the strings into the TimeSpan bounds and
     * throws NumberFormatException if they are not whole numbers.
     */
    @ReactMethod
    fun requestTopApps(timeSpanStartTime: String, timeSpanEndTime: String, promise: Promise) {
        if (isBelowM) promise.resolve(null)
        else requestTopApps(TimeSpan(timeSpanStartTime.toLong(), timeSpanEndTime.toLong()), promise, null)
    }

    @ReactMethod
    fun requestTopAppsFiltered(timeSpanStartTime: String, timeSpanEndTime: String, packageNames: ReadableArray, promise: Promise) {
        // Null elements of the array are skipped. The list is built before the API check, even
        // when the result will be null.
        val listOfPackages = mutableListOf<String>().apply { for (i in 0 until packageNames.size()) packageNames.getString(i)?.let { add(it) } }
        if (isBelowM) promise.resolve(null)
        else requestTopApps(TimeSpan(timeSpanStartTime.toLong(), timeSpanEndTime.toLong()), promise, listOfPackages)
    }

    /**
     * A null or empty package list sends the unfiltered request. Otherwise the list is passed as
     * the filter.
     */
    private fun requestTopApps(timeSpan: TimeSpan, promise: Promise, packageNames: MutableList<String>?) {
        val topAppsCallback = object : NetPerformDataX.AppRequestCallback {
            override fun onComplete(result: List<com.ixvoza.mvax.data.TopApp>) {
                // Resolves an array of JSON strings, one per app, in the order the callback
                // delivered them.
                promise.resolve(Arguments.fromList(result.map { toJson(TopApp(it)) }))
            }

            override fun onError(error: String) = promise.reject(PROMISE_REJECT_ERROR_KEY, error)
        }
        with (packageNames) { if (isNullOrEmpty()) netPerformDataX?.requestTopApps(timeSpan, topAppsCallback)
        else netPerformDataX?.requestTopAppsFiltered(timeSpan, this, topAppsCallback) }
    }

    @ReactMethod
    fun requestTopTenAppsMobile(promise: Promise) {
        // On success, each app key maps to its Double value in the LinkedHashMap's iteration
        // order. On failure, the promise is rejected with the reason's enum name.
        dataRequest =
            NetPerformData.getInstance().requestTopTenAppsMobile(object : TopTenAppsRequestListener {
                override fun onRequestFailed(error: NetPerformData.TopTenRequestFailedReason) {
                    promise.reject(PROMISE_REJECT_ERROR_KEY, error.name)
                    dataRequest = null
                }

                override fun onRequestFinished(linkedHashMap: LinkedHashMap<String, Double>) {
                    promise.resolve(Arguments.createMap().apply {
                        linkedHashMap.forEach { (key, value) -> putDouble(key, value) }
                    })
                    dataRequest = null
                }
            })
    }

    @ReactMethod
    fun requestTopTenAppsWifi(promise: Promise) {
        // Same flow as requestTopTenAppsMobile, but for Wi-Fi usage.
        dataRequest =
            NetPerformData.getInstance().requestTopTenAppsWifi(object : TopTenAppsRequestListener {
                override fun onRequestFailed(error: NetPerformData.TopTenRequestFailedReason) {
                    promise.reject(PROMISE_REJECT_ERROR_KEY, error.name)
                    dataRequest = null
                }

                override fun onRequestFinished(linkedHashMap: LinkedHashMap<String, Double>) {
                    promise.resolve(Arguments.createMap().apply {
                        linkedHashMap.forEach { (key, value) -> putDouble(key, value) }
                    })
                    dataRequest = null
                }
            })
    }

    /**
     * Cancels only the request held in dataRequest. Requests sent through netPerformDataX are
     * never stored there.
     */
    @ReactMethod
    fun cancelCurrentRequest() {
        dataRequest?.cancelRequest()
        dataRequest = null
    }

    /**
     * Builds a new Gson for each call. The SerializedName annotations fix the JSON field names.
     */
    internal fun toJson(value: Any?): String = Gson().toJson(value)

    /**
     * updateWifiUsage replaces the Wi-Fi value rather than adding to it. Each key reaches it at
     * most once per merge.
     */
    internal class WifiMobileUsage { var wifiUsage: Long = 0L; var mobileUsage: Long = 0L
        fun updateWifiUsage(wifiData: Long): WifiMobileUsage = apply { this.wifiUsage = wifiData } }

    /**
     * Wraps a 30-day map so that the async loaders can return a single typed value.
     */
    internal class OnUsageSuccess(val map: TreeMap<Long, Long>)

    /**
     * Usage data for Wi-Fi and mobile data connections in a particular time span.
     */
    internal class UsageBucket private constructor() {
        /**
         * Timestamps and per-connection usage, serialized under these exact names for the
         * JavaScript side.
         */
        @SerializedName("startTs") var startTs: Long = 0L
        @SerializedName("endTs") var endTs: Long = 0L
        @SerializedName("wifiUsage") var wifiUsage: DataUsage? = null
        @SerializedName("mobileUsage") var mobileUsage: DataUsage? = null

        constructor(usageBucket: com.ixvoza.mvax.data.UsageBucket): this() {
            startTs = usageBucket.startTs; endTs = usageBucket.endTs
            mobileUsage = DataUsage(usageBucket.mobileUsage); wifiUsage = DataUsage(usageBucket.wifiUsage)
        }
        /**
         * Used by the below-M merge, where only totals are known, so the DataUsage rx and tx
         * fields stay 0.
         */
        constructor(startTs: Long, endTs: Long, wifiBytes: Long, mobileBytes: Long): this() {
            this.startTs = startTs; this.endTs = endTs
            wifiUsage = DataUsage(wifiBytes); mobileUsage = DataUsage(mobileBytes)
        }
    }

    /**
     * Usage data for Wi-Fi and mobile data connections of 1 particular app.
     */
    internal class TopApp(topApp: com.ixvoza.mvax.data.TopApp) {
        /**
         * Copies each field from the mvax TopApp so that Gson serializes only these four.
         */
        @SerializedName("percentage") val percentage: Int = topApp.percentage
        @SerializedName ("appDetails") val appDetails: AppDetails = AppDetails(topApp.appDetails)
        @SerializedName ("wifiUsage") val wifiUsage: DataUsage = DataUsage(topApp.wifiUsage)
        @SerializedName ("mobileUsage") val mobileUsage: DataUsage = DataUsage(topApp.mobileUsage)
    }

    /**
     * Details about apps installed on the platform.
     */
    internal class AppDetails(appDetails: com.ixvoza.mvax.platform.AppDetails) {
        /**
         * Copies name, package and uid from the platform AppDetails when the object is built.
         */
        @SerializedName("appName") var appName: String = appDetails.appName
        @SerializedName("packageName") var packageName: String = appDetails.packageName
        @SerializedName("uid") var uid: Int = appDetails.uid
    }

    /**
     * Total data packets sent/received using a particular connection technology.
     */
    internal class DataUsage private constructor() {
        /**
         * Received, transmitted and total byte counts.
         */
        @SerializedName("totalBytes") var totalBytes: Long = 0L
        @SerializedName("rxBytes") var rxBytes: Long = 0L
        @SerializedName("txBytes") var txBytes: Long = 0L

        constructor(dataUsage: com.ixvoza.mvax.data.DataUsage) : this() {
            rxBytes = dataUsage.rxBytes; txBytes = dataUsage.txBytes; totalBytes = dataUsage.totalBytes
        }
        /**
         * Sets only the total. rxBytes and txBytes are written as 0 because no split is available.
         */
        constructor(totalUsedBytes: Long) : this() {
            totalBytes = totalUsedBytes; rxBytes = 0L; txBytes = 0L
        }
    }
}
