/*
 * Holds an exception's name and code name as nullable JSON fields defaulting to null.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExceptionDetails(
    @Json(name = "name") var name: String? = null,
    @Json(name = "code_name") var codeName: String? = null
)
