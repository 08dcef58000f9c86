/*
 * Kind of network connection, written to JSON as its @Json name.
 */
package com.ixvoza.lib.seclibng.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class NetworkType {
    @Json(name = "WiFi")
    WIFI,

    @Json(name = "Mobile")
    MOBILE,

    /**
     * OFFLINE is written as NA, the same string EventType.NA uses.
     */
    @Json(name = "NA")
    OFFLINE,
}
