package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  Common crash information schema model.
 */
@JsonClass(generateAdapter = true)
data class CrashModel(
    @Json(name = "metadata")
    var metadata: Metadata? = null,
    @Json(name = "exception")
    var exception: ExceptionDetails? = null,
    @Json(name = "threads")
    var threads: List<CrashThread>? = null,
)
