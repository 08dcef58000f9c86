/*
 * Sends crash reports through ApiServices, logs the HTTP code or exception message, and turns the
 * attempt into a Boolean.
 */
package com.ixvoza.lib.seclibng.datalayer.network

import android.util.Log
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel

internal class ApiRequestLoaderImpl(private val apiServices: ApiServices) :
    ApiRequestLoader {
    override suspend fun submitCrash(url: String?, vfTraceId: String?, crashModel: CrashModel): Boolean {
        // A null url skips the request entirely and still returns true.
        url?.let {
            return try {
                // The trace header gets an "android:" prefix, so "abc" becomes "android:abc" and a
                // null id becomes "android:null".
                val response = apiServices.submitCrash(crashModel, "android:${vfTraceId}", it)
                Log.i("response", "submitCrash: ${response.code()}")
                // Any received response counts as success, whatever its status code; only a thrown
                // exception yields false.
                true
            } catch (exception: Exception) {
                Log.i("response", "submitCrash: ${exception.message}")
                false
            }
        }
        return true
    }
}
