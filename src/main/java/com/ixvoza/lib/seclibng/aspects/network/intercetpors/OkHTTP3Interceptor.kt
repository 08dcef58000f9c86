/*
 * Times each non-asset OkHttp 3 request and records its method, URL, trace id, protocol, status
 * and response content type in a NetworkEventDescription. BaseInterceptor.logNetworkEvent
 * publishes that description once per request from the finally block, after either success or
 * failure. Asset requests, judged by the request Content-Type and the URL, go straight through
 * without an event.
 */
package com.ixvoza.lib.seclibng.aspects.network.intercetpors

import android.os.SystemClock
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Date

/**
 * Network interceptor to monitor all network communication of the app.
 * */
public class OkHTTP3Interceptor : BaseInterceptor(), Interceptor {
    private val TAG = "NetworkInterceptor"

    override fun getTAG(): String {
        return TAG
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isDownloadingAnImage(
                chain.request().header("Content-Type"),
                chain.request().url().toString()
            )
        ) {
            val request = chain.request()

            val eventTime = Date().toString()

            val requestType = request.method()
            val requestUrl = request.url().toString()

            // The trace id is read from the request before proceeding, so only ids the caller set
            // are captured.
            val traceId = traceId(request.headers())

            val eventDescription =
                NetworkEventDescription(eventTime, traceId, requestType, requestUrl)
            val startTs = SystemClock.elapsedRealtime()
            var resp: Response? = null

            try {
                val response: Response = chain.proceed(request)
                resp = response

                // OkHttp's own send and receive stamps are preferred; if either is 0 the local
                // elapsed time is used instead, so sent 1000 and received 1250 give 250.
                eventDescription.tookMs = if (response.receivedResponseAtMillis() != 0L && response.sentRequestAtMillis() != 0L) {
                    response.receivedResponseAtMillis() - response.sentRequestAtMillis()
                } else {
                    SystemClock.elapsedRealtime() - startTs
                }

                response.body()?.contentType()?.let {
                    eventDescription.responseContentType = it.toString()
                }

                eventDescription.protocol = response.protocol().toString()
                eventDescription.responseCode = response.code()
                eventDescription.responseMessage = response.message()

                return resp
            } catch (e: Exception) {
                eventDescription.error = e.toString()
                eventDescription.tookMs = SystemClock.elapsedRealtime() - startTs
                ComponentsProvider.getInstance()?.logException(getTAG(), e.toString())
                throw e
            } finally {
                logNetworkEvent(eventDescription = eventDescription)
            }
        } else {
            return chain.proceed(chain.request())
        }
    }

    /**
     * The header name comes from the provider; if the provider is null, a header literally named
     * "NA" is looked up, and a missing header also yields "NA".
     */
    private fun traceId(headers: Headers): String {
        val identifierKey: String = ComponentsProvider.getInstance()?.getTraceIdKey() ?: "NA"
        return headers[identifierKey] ?: "NA"
    }
}
