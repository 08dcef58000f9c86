/*
 * Sends a single report at once, without storing it first, in a coroutine on the main dispatcher.
 */
package com.ixvoza.lib.seclibng.crashreport

import android.content.Context
import com.ixvoza.lib.seclibng.comms.SharedPref
import com.ixvoza.lib.seclibng.crashreport.model.CrashModel
import com.ixvoza.lib.seclibng.datalayer.network.ApiRequestLoaderImpl
import com.ixvoza.lib.seclibng.datalayer.network.RetrofitBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubmitExceptions(context: Context): (String, CrashModel?) -> Unit {
    private val apiRequestLoader = ApiRequestLoaderImpl(RetrofitBuilder.getApiService())
    val url = SharedPref.getConfigKeys(context, "http://a42.ixvoza.com/rels/sec/submit-crash", null)
    override fun invoke(packageName: String, crashModel: CrashModel?) {
        // A null model sends nothing, and the upload result is ignored, so a failed send leaves no
        // local copy.
        CoroutineScope(Dispatchers.Main).launch {
            crashModel?.let {
                apiRequestLoader.submitCrash(url, packageName, crashModel)
            }
        }
    }
}
