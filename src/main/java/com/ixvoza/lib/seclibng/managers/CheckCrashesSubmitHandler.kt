/*
 * Success callback for a crash submission: logs the response code, then passes crash deletion to
 * core.suspended for any code.
 */
package com.ixvoza.lib.seclibng.managers

internal class CheckCrashesSubmitHandler(private val core: CoreManagerImpl):  (Int) -> Unit {
    override fun invoke(responseCode: Int) {
        core.logVerbose("Submit crash Response code:" + responseCode)
        // remove the crash
        core.suspended(CheckCrashesDeleteCrash(core))
    }
}
