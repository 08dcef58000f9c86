/*
 * Holds tunable limits for event flushing and storage, read from JSON whose snake_case keys the
 * @Json annotations map onto the properties; any key missing from the JSON leaves the companion's
 * default in place.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONArray

@JsonClass(generateAdapter = true)
data class Settings(
    @Json(name = "service_start_delay") val serviceStartDelay: Int = DEFAULT_START_SERVICE_DELAY,
    @Json(name = "flush_interval_seconds") val flushIntervalSeconds: Int = DEFAULT_FLUSH_INTERVAL_SECONDS,
    @Json(name = "flush_event_count") val flushEventCount: Int = DEFAULT_FLUSH_EVENT_COUNT,
    @Json(name = "no_events_in_flush") val flushEventChunk: Int = DEFAULT_FLUSH_EVENT_CHUNK,
    @Json(name = "max_events_in_database") val maxEventsInDB: Int = DEFAULT_MAX_NO_EVENTS_IN_DB,
    @Json(name = "max_number_of_events") val maxEventsCount: Int = DEFAULT_MAX_NO_OF_EVENTS,
    @Json(name = "max_number_of_resets") val maxResetsCount: Int = DEFAULT_MAX_RESETS_COUNT,
    @Json(name = "no_user_id_event_age") val maxEventAge: Int = DEFAULT_MAX_EVENT_AGE,
    @Json(name = "blacklist") val blacklistObject: List<Map<String, String>> = emptyList(),
    @Json(name = "dynamicPII") val dynamicPII: DynamicPII? = null
) {
    /**
     * Built once at construction from blacklistObject, each map becoming one JSON object in the
     * array; being declared in the body, it is left out of the data class's equals, hashCode and
     * toString.
     */
    val blacklist = JSONArray(blacklistObject)

    /**
     * For example, JSON without flush_event_count yields flushEventCount 10, and JSON without
     * no_user_id_event_age yields maxEventAge 28.
     */
    companion object {
        const val DEFAULT_START_SERVICE_DELAY = 30
        const val DEFAULT_FLUSH_INTERVAL_SECONDS = 30
        const val DEFAULT_FLUSH_EVENT_COUNT = 10
        const val DEFAULT_FLUSH_EVENT_CHUNK = 50
        const val DEFAULT_MAX_NO_EVENTS_IN_DB = 1000
        const val DEFAULT_MAX_NO_OF_EVENTS = 3000
        const val DEFAULT_MAX_RESETS_COUNT = 10
        const val DEFAULT_MAX_EVENT_AGE = 28
    }
}
