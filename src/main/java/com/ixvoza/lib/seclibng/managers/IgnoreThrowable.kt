/*
 * Error callback that swallows any throwable without logging or rethrowing it.
 */
package com.ixvoza.lib.seclibng.managers

private object IgnoreThrowable : (Throwable) -> Unit {
	override fun invoke(it: Throwable) = Unit
}
