/*
 * On a flow failure, removes this API type from the core manager's active API jobs, ignoring
 * collector and cause.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

private class ApiJobRemover(private val coreManager: CoreManagerImpl, private val type: CoreManagerImpl.API) : suspend (FlowCollector<Unit>, Throwable) -> Unit {
	override suspend fun invoke(collector: FlowCollector<Unit>, cause: Throwable) {
		coreManager.activeApiJobs.remove(type)
	}
}
