/*
 * Whether the app is in the foreground or background, written to JSON as the capitalised @Json
 * names.
 */
package com.ixvoza.lib.seclibng.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AppState {
    @Json(name = "Foreground")
    FOREGROUND,

    @Json(name = "Background")
    BACKGROUND,
}
