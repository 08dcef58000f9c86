/*
 * Wraps a plain one-argument function as a suspending one, result unchanged.
 */
package com.ixvoza.lib.seclibng.managers

private class HomeDocApiReference<T, R>(private val receiver: (T) -> R) : suspend (T) -> R {
	override suspend fun invoke(param: T): R {
		return receiver(param)
	}
}
