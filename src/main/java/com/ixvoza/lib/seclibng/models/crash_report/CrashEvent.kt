/*
 * Holds one crash event's id, fatal flag and timestamp, which default to null, false and 0.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CrashEvent(
    @Json(name = "id") var id: String? = null,
    @Json(name = "is_fatal") var isFatal: Boolean = false,
    @Json(name = "timestamp") var timestamp: Long = 0
)
