/*
 * Wraps one flag, fixed when the object is built.
 */
package com.tm.monitoring

/**
 * Whether the configuration enables an optional feature (the automatic speed tests).
 */
class FeatureSettings(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}
