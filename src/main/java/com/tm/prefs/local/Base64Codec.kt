/*
 * Converts strings to and from NO_WRAP Base64 through their UTF-8 bytes; when the conversion
 * throws, the exception is reported to TmCoreMediator and the input is returned unchanged.
 */
@file:JvmName("Base64Codec")

package com.tm.prefs.local

import android.util.Base64
import com.tm.monitoring.TmCoreMediator

internal fun encode(value: String): String {
    return try {
        Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP)
    } catch (e: Exception) {
        TmCoreMediator.reportException(e)
        value
    }
}

internal fun decode(value: String): String {
    return try {
        String(Base64.decode(value.toByteArray(), Base64.NO_WRAP))
    } catch (e: IllegalArgumentException) {
        TmCoreMediator.reportException(e)
        value
    }
}
