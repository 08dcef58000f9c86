/*
 * Holds a stack trace entry's index, crashed flag, symbol, address, offset and library, every
 * field nullable and required by the constructor.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThreadStackTrace(
    @Json(name = "index") val index: Int?,
    @Json(name = "crashed") val crashed: Boolean?,
    @Json(name = "symbol") val symbol: String?,
    @Json(name = "address") val address: String?,
    @Json(name = "offset") val offset: Int?,
    @Json(name = "library") val library: String?
)
