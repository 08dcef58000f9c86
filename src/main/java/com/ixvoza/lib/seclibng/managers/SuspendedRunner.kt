package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.CoroutineScope

/**
 * Runs suspending function and gives result
 *
 * @param result Callback to retrieve result
 * @param func Function to be executed with coroutines support
 * @param error Callback to retrieve error
 */
internal suspend inline fun <T> CoroutineScope.runSuspended (
	crossinline result: (T) -> Unit,
	crossinline func: suspend () -> T,
	crossinline error: (Exception) -> Unit
	) {
	// result runs inside the try, so its exceptions also reach error; Errors are not caught.
	try {
		val data = func()
		result(data)
	} catch (ex: Exception) {
		error(ex)
	}
}
