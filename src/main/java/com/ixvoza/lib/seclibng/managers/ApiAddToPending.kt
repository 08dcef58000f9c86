/*
 * Queues its API type on the core's pending APIs; the Boolean argument is ignored.
 */
package com.ixvoza.lib.seclibng.managers

class ApiAddToPending(private val core: CoreManagerImpl, private val type: CoreManagerImpl.API): (Boolean) -> Unit {
    override fun invoke(isFailure: Boolean) {
        core.pendingApis.add(type)
    }
}
