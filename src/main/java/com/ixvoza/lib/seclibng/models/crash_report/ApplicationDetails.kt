/*
 * Holds the application, device and session details attached to a crash report; every property is
 * nullable and defaults to null. The @Json names give the snake_case keys used in JSON, and
 * ApplicationDetailsJsonAdapter reads and writes this class.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.Orientation

/**
 * generateAdapter makes Moshi use the generated adapter instead of reflection, so the parameter
 * order and defaults here must stay in step with that adapter's bitmask and constructor signature.
 */
@JsonClass(generateAdapter = true)
data class ApplicationDetails(
    @Json(name = "name") var name: String? = null,
    @Json(name = "bundle_id") var bundleID: String? = null,
    @Json(name = "custom_bundle_id") var customBundleID: String? = null,
    @Json(name = "build_version") var buildVersion: String? = null,
    @Json(name = "display_version") var displayVersion: String? = null,
    @Json(name = "extension_id") var extensionID: String? = null,
    @Json(name = "app_status") var appStatus: AppState? = null,
    @Json(name = "battery_state") var batteryState: String? = null,
    @Json(name = "carrier") var carrier: String? = null,
    @Json(name = "orientation") var orientation: Orientation? = null,
    @Json(name = "current_view") var currentView: String? = null,
    @Json(name = "sdk_version") var sDKVersion: String? = null,
    @Json(name = "install_id") var installID: String? = null,
    @Json(name = "user_id") var userID: String? = null,
    @Json(name = "session_id") var sessionID: String? = null

)
