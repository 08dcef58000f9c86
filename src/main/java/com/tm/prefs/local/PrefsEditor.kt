/*
 * Collects several typed writes in one SharedPreferences editor and commits them together when
 * apply is called; each put returns the same instance so calls can be chained.
 */
package com.tm.prefs.local

import android.content.SharedPreferences
import com.tm.monitoring.TmCoreMediator

internal class PrefsEditor {
    fun putString(key: String?, value: String?): PrefsEditor = this.apply {
        // A null or empty key is not written; it is reported to TmCoreMediator and the chain
        // carries on.
        if (key.isNullOrEmpty()) reportNullKey(key, value) else
            editor.putString(key, value)
    }

    fun putInt(key: String?, value: Int): PrefsEditor = this.apply {
        if (key.isNullOrEmpty()) reportNullKey(key, value) else
            editor.putInt(key, value)
    }

    fun putLong(key: String?, value: Long): PrefsEditor = this.apply {
        if (key.isNullOrEmpty()) reportNullKey(key, value) else
            editor.putLong(key, value)
    }

    fun putFloat(key: String?, value: Float): PrefsEditor = this.apply {
        if (key.isNullOrEmpty()) reportNullKey(key, value) else
            editor.putFloat(key, value)
    }

    fun putBoolean(key: String?, value: Boolean): PrefsEditor = this.apply {
        if (key.isNullOrEmpty()) reportNullKey(key, value) else
            editor.putBoolean(key, value)
    }

    fun remove(key: String?): PrefsEditor = this.apply {
        // remove has no value to report, so a fresh placeholder object is logged in its place.
        if (key.isNullOrEmpty()) reportNullKey(key, Object()) else
            editor.remove(key)
    }

    fun apply() {
        editor.apply()
    }

    private fun reportNullKey(key: String?, value: Any?) {
        TmCoreMediator.reportException(NullPointerException("key or value have to be referenced - key: $key value: $value editor: $editor"))
    }

    /**
     * The editor is opened when the instance is built, so puts on an instance stay pending until
     * its apply runs.
     */
    private val preferences = LocalPreferences.getSharedPreferences()
    private val editor: SharedPreferences.Editor = preferences.edit()
}
