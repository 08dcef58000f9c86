/*
 * Wraps each ApiServices call in a cold Flow that emits one result. getHomeDoc fetches the home
 * document and stores its three endpoint URLs in private fields, which getSettings, flush and
 * submitCrash then pass to their calls. So getHomeDoc must finish first: the other methods read
 * their URL field when they are called, not when their flow is collected. A null URL makes
 * collection throw NullPointerException with "URL is Null". Any exception from an operation is
 * logged through ComponentsProvider and then rethrown to the collector.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.interfaces.NetworkManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.HomeDoc
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.network.ApiServices
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Implementation for Network Manager
 * [ApiServices] is injected via constructor
 */
internal class NetworkManagerImpl constructor(private val apiServices: ApiServices) : NetworkManager {
    /**
     * URLs used to set the final destinations for settings configurations
     */
    private var settingsUrl: String? = null
        set(value) {
            field = value
        }
    private var submitCrashUrl: String? = null
        set(value) {
            field = value
        }
    private var submitEventsUrl: String? = null
        set(value) {
            field = value
        }

    override fun getSettings(): Flow<Settings> {
        return api(settingsUrl) { url -> apiServices.getSettings(url) }
    }

    override fun flush(events: List<Event>, headers: Map<String, String>): Flow<Unit> {
        return api(submitEventsUrl) { url ->
            apiServices.flush(events, headers, url)
            // The flush result is thrown away, so the flow emits Unit once the call returns.
            return@api
        }
    }

    override fun submitCrash(crashModel: CrashModel): Flow<Int> {
        // Emits only the response's code(), not its body.
        return api(submitCrashUrl) { url -> apiServices.submitCrash(crashModel, url).code() }
    }

    override fun getHomeDoc(): Flow<HomeDoc> {
        return api {
            val doc = apiServices.getHomeDoc()
            // These assignments happen during collection, so the URLs stay null until a collector
            // of this flow gets this far.
            submitCrashUrl = doc.submitCrashUrl
            submitEventsUrl = doc.submitEventUrl
            settingsUrl = doc.settingsUrl
            doc
        }
    }

    /**
     * The default "" only lets getHomeDoc pass the null check; its operation ignores the value.
     */
    private fun <T> api(
            url: String? = "",
            operation: suspend (String) -> T
    ): Flow<T> {
        return flow {
            // This check runs outside the try block, so a missing URL is thrown without being
            // logged.
            val api: String =
                Objects.requireNonNull<String>(url, "URL is Null")
            try {
                emit(operation(api))
            } catch (e: Exception) {
                // Log the Api Exception
                ComponentsProvider.getInstance()?.logException("Exception", e.localizedMessage ?: e.toString())
                // Rethrowing after logging lets the collector's catch or onCompletion still see
                // the failure.
                throw e
            }
        }
    }
}
