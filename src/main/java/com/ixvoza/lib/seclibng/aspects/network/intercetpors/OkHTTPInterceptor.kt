/*
 * Does the same tracking as the OkHttp 3 interceptor, for the older com.squareup.okhttp client.
 * Non-asset requests are timed, described in a NetworkEventDescription and published once through
 * logNetworkEvent in finally, while assets are passed through untouched. Timing comes from the
 * OkHttp-Sent-Millis and OkHttp-Received-Millis response headers rather than from response fields.
 */
package com.ixvoza.lib.seclibng.aspects.network.intercetpors

import android.os.SystemClock
import com.squareup.okhttp.Headers
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.Response
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.util.Date

/**
 * Network interceptor to monitor all network communication of the app.
 * */
public class OkHTTPInterceptor : BaseInterceptor(), Interceptor {
    private val TAG = "OkHTTPInterceptor"

    override fun getTAG(): String {
        return TAG
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The request Content-Type and urlString decide the skip, and no event is built for
        // assets.
        if (isDownloadingAnImage(chain.request().header("Content-Type"), chain.request().urlString())) {
            val response = chain.proceed(chain.request())
            return response
        } else {
            val request = chain.request()
            val eventTime = Date().toString()

            val requestType = request.method()
            val requestUrl = request.url().toString()
            val headers = request.headers()

            val traceId = traceId(headers)

            val eventDescription =
                NetworkEventDescription(eventTime, traceId, requestType, requestUrl)
            val startTs = SystemClock.elapsedRealtime()

            try {
                val response: Response = chain.proceed(request)

                // Local elapsed time is the default and is kept whenever the header timestamps are
                // absent or unreadable.
                var tookMs: Long = SystemClock.elapsedRealtime() - startTs
                try {
                    val headers = response.headers()

                    // Both headers must exist; then tookMs is received minus sent, so 5320 - 5000
                    // gives 320.
                    if(null != headers && headers.toMultimap().containsKey("OkHttp-Sent-Millis") && headers.toMultimap().containsKey("OkHttp-Received-Millis")) {
                        val receivedMillis = headers["OkHttp-Received-Millis"].toLong()
                        val sentMillis = headers["OkHttp-Sent-Millis"].toLong()
                        tookMs = receivedMillis.minus(sentMillis)
                    }
                } catch (e: Exception) {
                    ComponentsProvider.getInstance()?.logException(getTAG(), "Exception in header response:" + e);
                }

                eventDescription.apply {
                    this.tookMs = tookMs
                    protocol = response.protocol().toString()
                    responseCode = response.code()
                    responseMessage = response.message()
                }

                response.body()?.contentType()?.let {
                    eventDescription.responseContentType = it.toString()
                }

                return response
            } catch (e: Exception) {
                eventDescription.error = e.toString()
                eventDescription.tookMs = SystemClock.elapsedRealtime() - startTs
                ComponentsProvider.getInstance()?.logException(getTAG(), e.toString())
                throw e
            } finally {
                logNetworkEvent(eventDescription = eventDescription)
            }
        }
    }

    /**
     * Works like the OkHttp 3 lookup: "NA" serves both as the key when the provider is null and as
     * the result when the header is missing.
     */
    private fun traceId(headers: Headers): String {
        val identifierKey: String = ComponentsProvider.getInstance()?.getTraceIdKey() ?: "NA"
        return headers[identifierKey] ?: "NA"
    }
}
