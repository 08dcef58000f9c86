/*
 * Catch action for Int flows: on failure it removes its API type from the core's active jobs,
 * swallowing the cause.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

class CheckCrashesRemoveActiveJob(private val core: CoreManagerImpl, private val type: CoreManagerImpl.API): suspend FlowCollector<Int>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, cause: Throwable) {
        core.activeApiJobs.remove(type)
    }
}
