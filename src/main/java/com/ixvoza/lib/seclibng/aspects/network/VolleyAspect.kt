package com.ixvoza.lib.seclibng.aspects.network

import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.ixvoza.lib.seclibng.aspects.BaseAspect
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.aspectj.lang.annotation.Pointcut
import java.net.URL
import java.util.Date

/**
 * This class intercepts requests to the Volley library transparently
 */
@Aspect
internal class VolleyAspect : BaseAspect() {

    /**
     * These hold the last response or error seen by the advices below. There is one slot for all
     * requests, and logEvent clears it once consumed.
     */
    private var volleyError: VolleyError? = null
    private var networkResponse: NetworkResponse? = null

    @Before("volleyRequestQueue(*)")
    fun afterVolleyRequestQueue(joinPoint: JoinPoint) {
        try {
            // The listener is only attached if both flags are on when add() is intercepted.
            if (!smapiStatus || !networkStatus) {
                return
            }
            if (joinPoint.target is RequestQueue) {
                (joinPoint.target as RequestQueue).addRequestEventListener(object : RequestQueue.RequestEventListener {
                    override fun onRequestEvent(request: Request<*>?, event: Int) {
                        // Only finished requests are reported, and images and static assets are
                        // skipped.
                        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request != null &&
                            !isDownloadingAnImage(
                                request.bodyContentType,
                                request.url
                            )
                        ) {
                            logEvent(request)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            logException(LOG_TAG, "Exception in afterVolleyRequestQueue: ${e.message}")
        }
    }

    private fun logEvent(request: Request<*>) {
        // If the URL cannot be parsed, only the protocol is left unset; the event is still sent.
        val objURL = try {
            URL(request.url)
        } catch (e: Exception) {
            null
        }
        try {
            val description = NetworkEventDescription(
                Date().toString(),
                traceId(request.headers),
                getRequestMethod(request.method),
                request.url
            )
            objURL?.let { description.protocol = it.protocol }

            // A captured response takes precedence over an error. Whichever one is used is cleared
            // so it is not attached to the next request.
            networkResponse?.apply {
                description.tookMs = networkTimeMs
                description.responseCode = statusCode
                description.responseMessage = getStatusMessage(statusCode)
                networkResponse = null
            } ?: volleyError?.apply {
                // Inside this apply, networkResponse is the error's own field, not the aspect's
                // property, which is null on this branch.
                networkResponse?.apply {
                    description.tookMs = networkTimeMs
                    description.responseCode = statusCode
                }
                description.error = getVolleyError(this)
                volleyError = null
            }
            // This is sent even when nothing was captured, carrying only the request fields.
            sendNetworkEvent(description)
        } catch (e: Exception) {
            //do nothing
        }
    }

    private fun getVolleyError(error: VolleyError): String? {
        return when (error) {
            is TimeoutError -> "TimeoutError:Time out error"
            is AuthFailureError -> "AuthFailureError:Server couldn't find the authenticated request."
            is ServerError -> "ServerError:Server is not responding.."
            is NetworkError -> "NetworkError:Device is not connected to internet."
            is ParseError -> "ParseError:Parse Error"
            else -> null
        }
    }

    @Before("execution(* parseNetworkResponse(..)) ")
    fun logParseNetworkResponse(joinPoint: JoinPoint) {
        if (networkStatus && smapiStatus) {
            try {
                logVerbose(LOG_TAG, "parseNetworkResponse:")
                // This is cleared first so a call without a NetworkResponse argument leaves
                // nothing stale. Storing a response also drops any error, so only one is held.
                networkResponse = null
                joinPoint.args?.takeIf { it.isNotEmpty() && it[0] is NetworkResponse }?.apply {
                    volleyError = null
                    networkResponse = this[0] as NetworkResponse
                }
            } catch (e: Exception) {
                //do nothing
            }
        }
    }

    @Before("execution(* onErrorResponse(..)) ")
    fun logOnErrorResponse(joinPoint: JoinPoint) {
        if (networkStatus && smapiStatus) {
            try {
                logException(LOG_TAG, "onErrorResponse:")
                // This is cleared first, and storing an error drops any response, keeping the two
                // mutually exclusive.
                volleyError = null
                joinPoint.args?.takeIf { it.isNotEmpty() && it[0] is VolleyError }?.apply {
                    networkResponse = null
                    volleyError = this[0] as VolleyError
                }
            } catch (e: Exception) {
                logException(LOG_TAG, "Exception in onErrorResponse: ${e.message}")
            }
        }
    }

    private fun getRequestMethod(code: Int): String {
        // These follow Volley's Request.Method constants; -1 and any unknown code become "NA".
        return when (code) {
            0 -> "GET"
            1 -> "POST"
            2 -> "PUT"
            3 -> "DELETE"
            4 -> "HEAD"
            5 -> "OPTIONS"
            6 -> "TRACE"
            7 -> "PATCH"
            else -> "NA"
        }
    }

    private fun getStatusMessage(statusCode: Int): String? {
        // Only 2xx codes get a message; all others give null.
        return when (statusCode) {
            200 -> "OK"
            201 -> "Created"
            202 -> "Accepted"
            203 -> "Non-Authoritative Information"
            204 -> "No Content"
            205 -> "Reset Content"
            206 -> "Partial Content"
            207 -> "Multi-Status"
            @Suppress("ktlint")
            226 -> "IM Used"
            208 -> "Already Reported"
            else -> null
        }
    }

    /**
     * The !within clause excludes add() calls made from the library's own packages.
     */
    @Pointcut("(call(* com.android.volley.RequestQueue.add(..)) && !within(com.ixvoza.lib..*))")
    fun volleyRequestQueue(joinPoint: JoinPoint) {
    }

    companion object {
        private const val LOG_TAG = "VolleyAspect"
    }
}
