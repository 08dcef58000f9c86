/*
 * The four HTTP methods; internal, so only this module uses it.
 */
package com.ixvoza.lib.seclibng.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class HttpType {
    GET,
    POST,
    PUT,
    DELETE
}
