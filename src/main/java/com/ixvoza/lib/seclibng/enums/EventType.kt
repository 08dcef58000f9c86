/*
 * Kinds of tracked event; Moshi reads and writes each constant by its @Json name, so the JSON
 * strings differ from the constant names.
 */
package com.ixvoza.lib.seclibng.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EventType {
    @Json(name = "Page")
    PAGE,
    @Json(name = "Application")
    APPLICATION,
    /**
     * Written as UIControl, not UIClicks.
     */
    @Json(name = "UIControl")
    UI_CLICKS,
    @Json(name = "UISwipe")
    UI_SWIPE,
    @Json(name = "UICustom")
    UI_CUSTOM,
    @Json(name = "Notification")
    NOTIFICATION,
    @Json(name = "UIChange")
    UI_CHANGE,
    @Json(name = "Network")
    NETWORK,
    @Json(name = "Component")
    COMPONENT,
    @Json(name = "Crash")
    CRASH,
    @Json(name = "*")
    ALL,
    @Json(name = "NA")
    NA,
}
