package com.tm.util

import android.util.Log

/**
 * Debug output of the SDK internals.
 */
object DebugLog {
    @JvmStatic
    fun logException(tag: String, e: Throwable) {
        Log.d(tag, e.toString(), e)
    }
}
