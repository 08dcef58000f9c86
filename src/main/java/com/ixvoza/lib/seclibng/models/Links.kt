/*
 * Groups three optional link entries, each named in JSON by one of the relation keys below; every
 * field defaults to null, so a key missing from the input leaves that link null.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Links(
    @Json(name = KEYNAME_SUBMIT_EVENTS)
    val submitEvent: LinkDetails? = null,
    @Json(name = KEYNAME_SUBMIT_CRASH)
    val submitCrash: LinkDetails? = null,
    @Json(name = KEYNAME_SETTINGS_EVENT)
    val settings: LinkDetails? = null
) {
    companion object Constants {
        const val KEYNAME_SUBMIT_EVENTS = "http://a42.ixvoza.com/rels/sec/submit-events"
        const val KEYNAME_SUBMIT_CRASH = "http://a42.ixvoza.com/rels/sec/submit-crash"
        const val KEYNAME_SETTINGS_EVENT = "http://a42.ixvoza.com/rels/sec/settings"
    }
}
