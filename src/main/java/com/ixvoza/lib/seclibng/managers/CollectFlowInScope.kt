/*
 * Collects the flow to completion, sending each item to success and any failure to error.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

internal class CollectFlowInScope(private val flow: Flow<Any>, private val success: suspend (Any?) -> Unit, private val error: (Throwable) -> Unit): suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // flowOn moves only the onEach above it to Dispatchers.Main; catch comes after it, so
        // exceptions thrown by success also reach error.
        flow.onEach(CoroutineOnEachLambda(success))
            .flowOn(Dispatchers.Main)
            .catch(CoroutineCatchHandler(error))
            .collect()
    }
}
