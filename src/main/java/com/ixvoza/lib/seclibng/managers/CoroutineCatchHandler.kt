/*
 * Catch action that forwards the cause to error and emits nothing, so collection just ends.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

internal class CoroutineCatchHandler(private val error: (Throwable) -> Unit) : suspend FlowCollector<Any?>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        error.invoke(cause)
    }
}
