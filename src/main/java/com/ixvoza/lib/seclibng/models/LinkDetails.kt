/*
 * Holds one optional href string, null when the JSON omits it.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkDetails(@Json(name = "href") val href: String? = null)
