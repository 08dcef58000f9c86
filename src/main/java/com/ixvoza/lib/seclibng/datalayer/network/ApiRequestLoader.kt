/*
 * Declares the suspend contract for posting a crash report and returning a Boolean outcome.
 */
package com.ixvoza.lib.seclibng.datalayer.network

import com.ixvoza.lib.seclibng.models.crash_report.CrashModel

interface ApiRequestLoader {
    suspend fun submitCrash(url: String?, vfTraceId: String?, crashModel: CrashModel): Boolean
}
