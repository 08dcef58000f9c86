/*
 * On error, runs the pending callback with false first, then passes the throwable on.
 */
package com.ixvoza.lib.seclibng.managers

class ApiFailureHandler(private val addToPending: (Boolean) -> Unit, private val error: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        addToPending.invoke(false)
        error.invoke(it)
    }
}
