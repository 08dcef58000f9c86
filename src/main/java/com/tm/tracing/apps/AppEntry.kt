package com.tm.tracing.apps

/**
 * The traffic of one day (start of the day, ms).
 */
data class AppEntry(val day: Long, val usage: Usage) {
    /**
     * Bytes over mobile data and over Wi-Fi.
     */
    data class Usage(val mobile: Long, val wifi: Long)
}
