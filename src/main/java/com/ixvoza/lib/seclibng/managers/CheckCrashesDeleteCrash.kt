/*
 * Suspend task that deletes the stored crash via the core's storage manager.
 */
package com.ixvoza.lib.seclibng.managers

internal class CheckCrashesDeleteCrash(private val core: CoreManagerImpl): suspend () -> Unit {
    override suspend fun invoke() {
        core.storageManager.deleteCrash()
    }
}
