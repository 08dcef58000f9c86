/*
 * Error callback that ignores the throwable, so failures are silently dropped.
 */
package com.ixvoza.lib.seclibng.managers

internal object CoroutineThrowableIgnore : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        //do nothing
    }
}
