/*
 * Holds one thread of a crash report: its id and name, main and crashed flags, and stack frames.
 * Every field is nullable and has no default.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CrashThread(
    @Json(name = "id")
    var id: String?,
    @Json(name = "main")
    var main: Boolean?,
    @Json(name = "crashed")
    val crashed: Boolean?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "stack")
    val stack: List<ThreadStackTrace>?
)
