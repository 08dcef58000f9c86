/*
 * Holds log entry values in a string-keyed map. getField returns the default for a missing key and
 * otherwise casts the stored value, unchecked, to the default's type.
 */
package com.tm.util.logging

open class LogEntryBase {
    private val fields: MutableMap<String, Any> = mutableMapOf()

    protected fun <T> getField(
        key: String,
        defaultValue: T
    ): T = fields[key].let { value ->
        when (value) {
            null -> defaultValue
            else -> value as T
        }
    }

    protected fun putField(key: String, value: Any) {
        fields[key] = value
    }
}
