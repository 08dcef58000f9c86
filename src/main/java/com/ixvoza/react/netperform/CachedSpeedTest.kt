/*
 * Stores one speed-test result as a Gson-mapped, Java-serializable record of throughputs, ping
 * figures, network type, location and page load time. Each SerializedName key matches its property
 * name, so renaming a property in Kotlin leaves the JSON key unchanged and older cached data still
 * maps.
 */
package com.ixvoza.react.netperform

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All fields are mutable and default to zero, false or empty text.
 */
data class CachedSpeedTest(
    @SerializedName("ulThroughput") var ulThroughput: Int = 0,
    @SerializedName("dlThroughput") var dlThroughput: Int = 0,
    @SerializedName("icmpResult") var icmpResult: Double = 0.0,
    @SerializedName("httpPing") var httpPing: Double = 0.0,
    @SerializedName("timeStamp") var timeStamp: Long = 0,
    @SerializedName("networkType") var networkType: String = "",
    @SerializedName("subNetworkType") var subNetworkType: Int = 0,
    @SerializedName("minPing") var minPing: Double = 0.0,
    @SerializedName("hasLocation") var hasLocation: Boolean = false,
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("longitude") var longitude: Double = 0.0,
    @SerializedName("websiteLoadingTimeSeconds") var websiteLoadingTimeSeconds: Double = 0.0,
    @SerializedName("throughputCalculationMethod") var throughputCalculationMethod: String = "",
    @SerializedName("networkProvider") var networkProvider: String = ""
): Serializable
