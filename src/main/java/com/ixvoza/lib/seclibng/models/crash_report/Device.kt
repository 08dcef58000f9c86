/*
 * Holds device facts (hardware model, OS build and display versions, platform, locale, memory,
 * storage, screen size, orientation and Wi-Fi state) as mutable properties that Moshi maps to
 * snake_case JSON keys through their @Json names.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.Orientation

/**
 * With generateAdapter = true, Moshi looks up DeviceJsonAdapter for this class; every property has
 * a default, and only storageTotal (0) and wifiState (false) are non-null.
 */
@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "model")
    var model: String? = null,

    @Json(name = "machine")
    var machine: String? = null,

    @Json(name = "cpu")
    var cPU: String? = null,

    @Json(name = "os_build_version")
    var oSBuildVersion: String? = null,

    @Json(name = "os_display_version")
    var oSDisplayVersion: String? = null,

    @Json(name = "platform")
    var platform: String? = null,

    @Json(name = "locale")
    var locale: String? = null,

    @Json(name = "memory_total")
    var memoryTotal: Long? = null,

    @Json(name = "memory_used")
    var memoryUsed: Long? = null,

    @Json(name = "orientation")
    var orientation: Orientation? = null,

    @Json(name = "screen_size")
    var screenSize: String? = null,

    @Json(name = "storage_total")
    var storageTotal: Long = 0,

    @Json(name = "storage_used")
    var storageUsed: Long? = null,

    @Json(name = "wifi_state")
    var wifiState: Boolean = false,

    @Json(name = "wifi_ssid")
    var wifiSSID: String? = null

)
