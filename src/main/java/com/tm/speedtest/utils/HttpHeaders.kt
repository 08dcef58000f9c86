/*
 * Stores header name/value pairs under their exact key, so lookups are case-sensitive. Missing or
 * empty values read back as "" and an unusable length as 0.
 */
package com.tm.speedtest.utils

class HttpHeaders {

    private val values = HashMap<String, String>()

    fun setHeader(key: String, value: String) {
        values[key] = value
    }

    fun getHeader(key: String): String = getHeaderOrEmpty(key)

    private fun getHeaderOrEmpty(key: String): String =
        values[key]?.takeIf { it.isNotEmpty() } ?: ""

    /**
     * Returns the live map, so any change a caller makes alters these headers.
     */
    fun getValues(): MutableMap<String, String> = values

    /**
     * A missing, empty or non-numeric Content-Length gives 0. For example, "1234" gives 1234 and
     * "abc" gives 0.
     */
    fun getContentLength(): Int =
        getHeader(CONTENT_LENGTH).takeIf { it.isNotEmpty() }?.let {
            try {
                it.toInt()
            } catch (e: Exception) {
                0
            }
        } ?: 0

    fun getContentType(): String = getHeader(CONTENT_TYPE)

    companion object {
        const val CONTENT_LENGTH = "Content-Length"
        const val CONTENT_TYPE = "Content-Type"
    }
}
