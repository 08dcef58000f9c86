/*
 * Suspending wrapper around a plain one-argument function, forwarding argument and result.
 */
package com.ixvoza.lib.seclibng.managers

private class SettingsApiReference<T, R>(private val receiver: (T) -> R) : suspend (T) -> R {
	override suspend fun invoke(param: T): R {
		return receiver(param)
	}
}
