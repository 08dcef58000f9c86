package com.tm.util

import com.ixvoza.netperform.NetPerformException

/**
 * Argument checks of the public API; a failed check throws NetPerformException naming the argument.
 */
object Preconditions {
    @JvmStatic
    fun require(value: Any?, name: String) {
        if (value == null) throw NetPerformException("$name must not be null")
    }

    @JvmStatic
    fun checkNotNull(value: Any?, name: String) = require(value, name)

    /**
     * Inclusive on both ends: checkRange(7, 1, 7, ..) passes.
     */
    @JvmStatic
    fun checkRange(value: Int, min: Int, max: Int, name: String) {
        if (value < min || value > max) throw NetPerformException("$name must be between $min and $max, was $value")
    }
}
