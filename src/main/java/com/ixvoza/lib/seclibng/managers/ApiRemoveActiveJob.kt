/*
 * Flow catch action: on upstream failure it removes its API type from the core's active jobs,
 * swallowing the cause.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

class ApiRemoveActiveJob(private val core: CoreManagerImpl, private val type: CoreManagerImpl.API): suspend FlowCollector<Any>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, cause: Throwable) {
        core.activeApiJobs.remove(type)
    }
}
