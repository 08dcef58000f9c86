/*
 * Pairs a list of event types and regex patterns with one mask string, and offers a built-in
 * default rule; Moshi's generated adapter maps the fields to eventType, regexPattern and
 * maskedString.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.EventType

@JsonClass(generateAdapter = true)
data class DynamicPII(
    @Json(name = "eventType") val type: List<EventType>,
    @Json(name = "regexPattern") val pattern: List<String>,
    @Json(name = "maskedString") val mask: String
) {
    companion object {
        /**
         * Default rule: network events only, one pattern matching nine or more consecutive digits,
         * mask string MASKEDMSISDN.
         */
        fun default() = DynamicPII(
            type = listOf(EventType.NETWORK),
            pattern = listOf("\\d{9,}"),
            mask = "MASKEDMSISDN"
        )
    }
}
