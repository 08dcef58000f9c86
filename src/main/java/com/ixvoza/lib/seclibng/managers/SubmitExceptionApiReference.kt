/*
 * Lets a plain one-argument function stand where a suspending one is expected.
 */
package com.ixvoza.lib.seclibng.managers

private class SubmitExceptionApiReference<T, R>(private val receiver: (T) -> R) : suspend (T) -> R {
	override suspend fun invoke(param: T): R {
		return receiver(param)
	}
}
