/*
 * Error callback that discards any throwable, so failures go unreported.
 */
package com.ixvoza.lib.seclibng.managers

object ApiThrowableIgnore: (Throwable) -> Unit  {
    override fun invoke(it: Throwable) {
        // do nothing
    }
}
