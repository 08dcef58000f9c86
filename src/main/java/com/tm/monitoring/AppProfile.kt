/*
 * Reads SDK run data from the shared preferences it is given; this class only reads the
 * last-packed time and never writes it.
 */
package com.tm.monitoring

import android.content.SharedPreferences

/**
 * What the SDK keeps about its own runs in the host app, such as when it last packed a message
 * for upload.
 */
class AppProfile(private val preferences: SharedPreferences) {
    /**
     * When the last message was packed (ms), 0 when none was.
     */
    fun getLastMessagePackedTs(): Long = preferences.getLong(KEY_LAST_PACKED, 0L)

    companion object {
        private const val KEY_LAST_PACKED = "KEY_LAST_MESSAGE_PACKED_TS"
    }
}
