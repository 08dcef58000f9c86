/*
 * Binds a Kotlin property to one SharedPreferences key, picking the typed getter or putter from
 * the runtime type of the default or new value.
 */
package com.tm.prefs.local

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal open class PrefDelegate<T>(private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    /**
     * The getter follows the default's type, so a delegate made with 0 reads via getInt and one
     * made with 0L via getLong; any other type throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> readValue(name: String, default: T): T = with(prefs) {
        val result: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type cannot be saved into Preferences")
        }
        result as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun <T> writeValue(name: String, value: T) {
        // Each write opens its own editor and calls apply, so every property assignment is
        // committed asynchronously on its own.
        prefs.edit().let {
            when (value) {
                is Long -> it.putLong(name, value)
                is String -> it.putString(name, value)
                is Int -> it.putInt(name, value)
                is Boolean -> it.putBoolean(name, value)
                is Float -> it.putFloat(name, value)
                else -> throw IllegalArgumentException("This type cannot be saved into Preferences")
            }.apply()
        }
    }

    /**
     * Read once at construction, so PrefsStore.init must have run first, and a later
     * replaceSharedPreferences is not seen by this delegate.
     */
    private val prefs: SharedPreferences = PrefsStore.sharedPreferences

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(key, value)
    }
}
