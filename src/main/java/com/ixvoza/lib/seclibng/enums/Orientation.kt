/*
 * Screen orientation with multi-window variants, whose JSON names join the base orientation and
 * Multi-Window with a colon.
 */
package com.ixvoza.lib.seclibng.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Orientation() {
    @Json(name = "Portrait")
    PORTRAIT,

    @Json(name = "Landscape")
    LANDSCAPE,

    @Json(name = "Portrait:Multi-Window")
    PORTRAIT_MULTI_WINDOW,

    @Json(name = "Landscape:Multi-Window")
    LANDSCAPE_MULTI_WINDOW,
}
