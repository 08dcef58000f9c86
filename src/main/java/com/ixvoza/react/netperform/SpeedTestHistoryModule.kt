/*
 * Exposes the stored speed test history to JavaScript as the module named SpeedTestHistory. It can
 * clear the store, delete one entry picked by its timestamp, or list every entry. Listing copies
 * each SpeedTestEntry into a CachedSpeedTest, serialises it with Gson, and parses the text back
 * into a JSONObject. convertJsonToMap then walks that object to build the bridge map pushed into
 * the result array. The module keeps no state of its own, and every call reads SpeedTestHistory
 * afresh.
 */
package com.ixvoza.react.netperform

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import com.ixvoza.netperform.speedtest.history.SpeedTestEntry
import com.ixvoza.netperform.speedtest.history.SpeedTestHistory
import org.json.JSONObject

class SpeedTestHistoryModule internal constructor(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "SpeedTestHistory"
  }

  @ReactMethod
  fun clearSpeedTests() {
    return SpeedTestHistory.clearSpeedTests()
  }

  @ReactMethod
  fun deleteSpeedTestEntryByTimestamp(
    speedTestEntryTimestamp: Long
  ) {
    // A null history ends the call quietly, since this method has no promise or callback to report
    // through.
    val speedTestHistory: List<SpeedTestEntry> = SpeedTestHistory.getSpeedTests() ?: return
    val speedTestToDelete = getSpeedTestToBeDeleted(speedTestHistory, speedTestEntryTimestamp)
        ?: return

    SpeedTestHistory.deleteSpeedTestEntry(speedTestToDelete)
  }

  /**
   * Scans in list order and returns the first entry whose time equals the timestamp exactly. With
   * duplicate timestamps only that first entry is deleted, and no match yields null, so the caller
   * does nothing.
   */
  private fun getSpeedTestToBeDeleted(speedTestHistory: List<SpeedTestEntry>, speedTestEntryTimestamp: Long): SpeedTestEntry? {
    for (speedTest in speedTestHistory) {
      if (speedTest.time == speedTestEntryTimestamp) {
        return speedTest
      }
    }
    return null
  }

  /**
   * Copies a JSONObject into a bridge map key by key, recursing into nested objects. Any value
   * that is not an object, Boolean, Int, Double or String falls to the string branch. For example,
   * an integer too large for Int, such as a millisecond timestamp, is parsed as a Long and reaches
   * JavaScript as its decimal string.
   */
  private fun convertJsonToMap(jsonObject: JSONObject): WritableMap {
    val map: WritableMap = WritableNativeMap()
    val iterator = jsonObject.keys()
    while (iterator.hasNext()) {
      val key = iterator.next()
      when (val value = jsonObject[key]) {
        is JSONObject -> {
          map.putMap(key, convertJsonToMap(value))
        }
        is Boolean -> {
          map.putBoolean(key, value)
        }
        is Int -> {
          map.putInt(key, value)
        }
        is Double -> {
          map.putDouble(key, value)
        }
        is String -> {
          map.putString(key, value)
        }
        else -> {
          map.putString(key, value?.toString())
        }
      }
    }
    return map
  }

  @ReactMethod
  fun getSpeedTests(
    promise: Promise
  ) {
    // A null history rejects with code "empty", while an empty list still resolves, with an empty
    // array.
    val speedTests = SpeedTestHistory.getSpeedTests()

    speedTests?.let {
      val speedTestArray = WritableNativeArray()

      it.forEach { speedTest ->
        val cachedSpeedTest = CachedSpeedTest()
        cachedSpeedTest.dlThroughput = speedTest.downlinkThroughput.toInt()
        cachedSpeedTest.httpPing = speedTest.httpPingMin
        cachedSpeedTest.minPing = speedTest.pingMin
        cachedSpeedTest.networkType = speedTest.networkType.name
        cachedSpeedTest.subNetworkType = speedTest.networkSubType
        cachedSpeedTest.ulThroughput = speedTest.uplinkThroughput.toInt()
        cachedSpeedTest.timeStamp = speedTest.time
        cachedSpeedTest.icmpResult = speedTest.iCMPPingMin
        cachedSpeedTest.hasLocation = speedTest.hasLocation()
        cachedSpeedTest.latitude = speedTest.latitude
        cachedSpeedTest.longitude = speedTest.longitude
        cachedSpeedTest.websiteLoadingTimeSeconds =
          speedTest.websiteLoadingTimeSeconds
        cachedSpeedTest.throughputCalculationMethod = speedTest.throughputCalculationMethod.name
        cachedSpeedTest.networkProvider = speedTest.networkProvider

        // Gson leaves out null fields by default, so a missing value becomes an absent key in the
        // map rather than a null.
        val jsonObject = JSONObject(Gson().toJson(cachedSpeedTest))

        speedTestArray.pushMap(convertJsonToMap(jsonObject))
      }

      return promise.resolve(speedTestArray)
    }

    return promise.reject("empty", "empty")
  }
}
