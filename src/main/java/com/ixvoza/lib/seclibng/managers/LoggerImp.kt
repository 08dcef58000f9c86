/*
 * Maps the Logger calls onto android.util.Log: verbose goes to Log.v behind the constructor flag,
 * exceptions go to Log.e, and the flag is fixed for the instance's life.
 */
package com.ixvoza.lib.seclibng.managers

import android.util.Log
import com.ixvoza.lib.seclibng.interfaces.Logger

/**
 * Writes to logcat. Verbose messages are written only when [verbose] is set (manifest meta-data
 * VERBOSE_LOGGING_ENABLED or SecLibRN.setup); exceptions are always written.
 */
class LoggerImp(private val verbose: Boolean) : Logger {

    override fun logVerbose(tag: String, message: String) {
        if (verbose) Log.v(tag, message)
    }

    override fun logException(tag: String, message: String) {
        Log.e(tag, message)
    }
}
