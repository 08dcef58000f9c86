/*
 * Names the three app lifecycle events, each with its readable text in value.
 */
package com.ixvoza.lib.seclibng.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AppEventDescription(val value: String) {

    LAUNCH("App launched"),

    FOREGROUND("Application enters foreground"),

    BACKGROUND("Application enters background"),
}
