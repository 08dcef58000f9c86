/*
 * On flush failure, logs the exception text through accessLogException, then calls scheduleFlush
 * with true.
 */
package com.ixvoza.lib.seclibng.managers

internal class FlushEventsErrorHandler(private val core: CoreManagerImpl) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        accessLogException(core,e.toString())
        //try again
        core.scheduleFlush(true)
    }
}
