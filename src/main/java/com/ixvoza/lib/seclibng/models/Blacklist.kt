/*
 * Model with one optional subpage name, read from the JSON key "subpage-name".
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import kotlinx.serialization.Serializable

@Serializable
data class Blacklist(
    @Json(name = "subpage-name")
    var subpageName: String?
)
