/*
 * Uploads every crash stored in the shared SqliteDb in one request and clears the stored crashes
 * only after the server reports success. Crashes are read on the calling thread; the upload runs
 * in a coroutine on the main dispatcher, and deletion runs on the IO dispatcher.
 */
package com.ixvoza.lib.seclibng.crashreport

import android.content.Context
import com.ixvoza.lib.seclibng.SqliteDb
import com.ixvoza.lib.seclibng.comms.SharedPref
import com.ixvoza.lib.seclibng.datalayer.network.ApiRequestLoaderImpl
import com.ixvoza.lib.seclibng.datalayer.network.RetrofitBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SubmitCrashes(context: Context) : (String) -> Unit {
    private val sqliteDb = SqliteDb.getInstance(context)
    private val apiRequestLoader = ApiRequestLoaderImpl(RetrofitBuilder.getApiService())
    /**
     * The endpoint is resolved once, at construction, through SharedPref's config lookup.
     */
    val url = SharedPref.getConfigKeys(context, "http://a42.ixvoza.com/rels/sec/submit-crash", null)

    override fun invoke(packageName: String) {
        val crashes = sqliteDb.crashes
        CoroutineScope(Dispatchers.Main).launch {
            // When no crashes are stored, nothing is sent.
            crashes?.let {
                val isSuccess = apiRequestLoader.submitCrash(url, packageName, it)
                // On failure the crashes stay stored, so the next call retries them.
                if (isSuccess) {
                    withContext(Dispatchers.IO) {
                        sqliteDb.deleteCrashes()
                    }
                }
            }
        }
    }
}
