/*
 * Records one network request for JSON output, with the date, endpoint, trace ID and HTTP type
 * given at construction and response details held in mutable properties that can be set
 * afterwards.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NetworkEventDescription(
    @Json(name = "requestDate")
    val requestDate: String,
    var traceId : String = "NA",
    var httpType : String = "NA",
    @Json(name = "endPoint")
    var url: String
) {
    companion object {
        const val TRACE_ID_KEY = "vf-trace-transaction-id"
    }

    @Json(name = "responseCode")
    var responseCode: Int = 0

    @Json(name = "responseMessage")
    var responseMessage: String? = null

    @Json(name = "responseContentType")
    var responseContentType: String? = null

    @Json(name = "protocol")
    var protocol: String? = null

    @Json(name = "error")
    var error: String? = null

    @Json(name = "responseTimeinMS")
    var tookMs: Long = 0


    /**
     * Runs masked over the response message, URL and error only; a null message or error stays
     * null, and the request date, trace ID, HTTP type and protocol are left unchanged.
     */
    fun mask(pii: DynamicPII = DynamicPII.default()) {
        responseMessage = responseMessage?.masked(pii)
        url = url.masked(pii)
        error = error?.masked(pii)
    }
}
