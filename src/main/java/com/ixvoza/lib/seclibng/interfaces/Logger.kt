package com.ixvoza.lib.seclibng.interfaces

/**
 * Log output of SecLib. Verbose messages are for debugging only; exceptions are always reported.
 */
interface Logger {

    /** Logs a verbose message with the given tag. */
    fun logVerbose(tag: String, message: String)

    /** Logs an error message with the given tag. */
    fun logException(tag: String, message: String)
}
