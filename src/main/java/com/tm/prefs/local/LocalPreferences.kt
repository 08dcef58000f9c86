/*
 * Thin wrapper over PrefsStore's SharedPreferences for Java and Kotlin callers.
 */
package com.tm.prefs.local

import android.content.SharedPreferences

/**
 * Plain access to the SDK's preferences store (see PrefsStore).
 */
internal object LocalPreferences {
    @JvmStatic
    fun getSharedPreferences(): SharedPreferences = PrefsStore.sharedPreferences

    /**
     * Returns the default both for an absent key and for a null read, so callers never see null.
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String =
        getSharedPreferences().getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String) {
        // apply writes to disk asynchronously; the new value is readable at once.
        getSharedPreferences().edit().putString(key, value).apply()
    }
}
