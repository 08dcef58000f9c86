/*
 * Callback that accepts any result, including null, and discards it.
 */
package com.ixvoza.lib.seclibng.managers

private object IgnoreResult : (Any?) -> Unit {
	override fun invoke(result: Any?): Unit = Unit
}
