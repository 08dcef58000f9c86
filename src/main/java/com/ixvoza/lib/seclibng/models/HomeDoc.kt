/*
 * Wraps an optional links object and copies three href values from it at construction; each stays
 * null when links or its link is missing.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeDoc(@Json(name = "links") internal val links: Links? = null) {
  val submitEventUrl: String? = links?.submitEvent?.href
  val submitCrashUrl: String? = links?.submitCrash?.href
  val settingsUrl: String? = links?.settings?.href
}
