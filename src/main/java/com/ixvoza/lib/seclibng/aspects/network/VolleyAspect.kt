/*
 * Reports each finished Volley request as a network event. Before a call to RequestQueue.add from
 * outside this library, the queue gets one request event listener. Advice on parseNetworkResponse
 * stores the NetworkResponse under the parsing object, and advice on onErrorResponse stores the
 * VolleyError under the receiving listener. When the queue reports REQUEST_FINISHED, logEvent
 * builds a NetworkEventDescription from the request, takes out its stored response or error, and
 * sends it. Weak keys let entries go once the request, listener or queue is collected.
 */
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
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.aspectj.lang.annotation.Pointcut
import java.net.URL
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap

/**
 * This class intercepts requests to the Volley library transparently
 */
@Aspect
internal class VolleyAspect : BaseAspect() {

    /**
     * These hold the response seen by each request and the error seen by each error listener, and
     * logEvent clears the request's entries once consumed.
     */
    private val responses: MutableMap<Any, NetworkResponse> = Collections.synchronizedMap(WeakHashMap())
    private val errors: MutableMap<Any, VolleyError> = Collections.synchronizedMap(WeakHashMap())
    /**
     * Used as a set. put returns null only the first time a queue is seen, so each queue gets at
     * most one listener.
     */
    private val listenedQueues: MutableMap<RequestQueue, Boolean> = Collections.synchronizedMap(WeakHashMap())

    /**
     * Runs before the matched add, so the listener is already attached when the added request can
     * finish.
     */
    @Before("volleyRequestQueue(*)")
    fun afterVolleyRequestQueue(joinPoint: JoinPoint) {
        try {
            // Nothing is recorded while monitoring is off, so a queue first seen then still gets
            // its listener on a later add once both statuses are true.
            if (!smapiStatus || !networkStatus) {
                return
            }
            // The synchronized put is a single check-and-insert, so two threads adding to the same
            // queue cannot both attach a listener.
            if (joinPoint.target is RequestQueue && listenedQueues.put(joinPoint.target as RequestQueue, true) == null) {
                (joinPoint.target as RequestQueue).addRequestEventListener(object : RequestQueue.RequestEventListener {
                    override fun onRequestEvent(request: Request<*>?, event: Int) {
                        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request != null &&
                            !isDownloadingAnImage(
                                request.bodyContentType,
                                request.url
                            )
                        ) {
                            // The listener does not recheck the statuses, so once attached it
                            // keeps reporting requests.
                            logEvent(request)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so the app's add call still proceeds.
            logException(LOG_TAG, "Exception in afterVolleyRequestQueue: ${e.message}")
        }
    }

    private fun logEvent(request: Request<*>) {
        // A malformed URL gives null, and the event is still sent, only without a protocol.
        val objURL = try {
            URL(request.url)
        } catch (e: Exception) {
            null
        }
        try {
            // request.headers can throw, for example AuthFailureError. Like any other failure in
            // this block, that drops the event silently.
            val description = NetworkEventDescription(
                Date().toString(),
                traceId(request.headers),
                getRequestMethod(request.method),
                request.url
            )
            objURL?.let { description.protocol = it.protocol }

            // An error delivered after the response was parsed (a parse error) takes precedence
            // over it. Both are taken out for this request so they are not attached to another.
            val capturedError = request.errorListener?.let { errors.remove(it) }
            // If a response was parsed and then a parse error was delivered, both entries are
            // removed and only the error's fields are used.
            val capturedResponse = responses.remove(request)?.takeIf { capturedError == null }
            capturedResponse?.apply {
                description.tookMs = networkTimeMs
                description.responseCode = statusCode
                // getStatusMessage returns null for codes outside its table, so responseMessage
                // can be null.
                description.responseMessage = getStatusMessage(statusCode)
            } ?: capturedError?.apply {
                // Inside this apply, networkResponse is the error's own field.
                networkResponse?.apply {
                    // When the error carries no response, only the error text below is set.
                    description.tookMs = networkTimeMs
                    description.responseCode = statusCode
                }
                // This is null for error types that getVolleyError does not list.
                description.error = getVolleyError(this)
            }
            // With neither a response nor an error stored, the event carries only the request
            // fields.
            sendNetworkEvent(description)
        } catch (e: Exception) {
            //do nothing
        }
    }

    /**
     * The checks run in order, so a subclass of a listed type gets that type's text.
     */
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

    /**
     * This matches any method with this name in woven code. The target is the object doing the
     * parsing, which logEvent looks up by request.
     */
    @Before("execution(* parseNetworkResponse(..)) ")
    fun logParseNetworkResponse(joinPoint: JoinPoint) {
        // When either status is false, nothing is stored, so a request that finishes later is
        // reported without response fields.
        if (networkStatus && smapiStatus) {
            try {
                logVerbose(LOG_TAG, "parseNetworkResponse:")
                // This is cleared first so a call without a NetworkResponse argument leaves
                // nothing stale. The response is held for the request that parsed it.
                joinPoint.target?.let { responses.remove(it) }
                joinPoint.args?.takeIf { it.isNotEmpty() && it[0] is NetworkResponse }?.apply {
                    joinPoint.target?.let { responses[it] = this[0] as NetworkResponse }
                }
            } catch (e: Exception) {
                //do nothing
            }
        }
    }

    /**
     * The target is the listener object, matched in logEvent through request.errorListener. Only
     * the latest error per listener is kept.
     */
    @Before("execution(* onErrorResponse(..)) ")
    fun logOnErrorResponse(joinPoint: JoinPoint) {
        if (networkStatus && smapiStatus) {
            try {
                logException(LOG_TAG, "onErrorResponse:")
                // This is cleared first, and the error is held for the listener that received it.
                joinPoint.target?.let { errors.remove(it) }
                joinPoint.args?.takeIf { it.isNotEmpty() && it[0] is VolleyError }?.apply {
                    joinPoint.target?.let { errors[it] = this[0] as VolleyError }
                }
            } catch (e: Exception) {
                logException(LOG_TAG, "Exception in onErrorResponse: ${e.message}")
            }
        }
    }

    /**
     * The codes follow Volley's Request.Method constants. For example, 7 gives "PATCH", and -1
     * (deprecated GET-or-POST) gives "NA".
     */
    private fun getRequestMethod(code: Int): String {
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

    /**
     * Only some 2xx codes are named. For example, 404 gives null.
     */
    private fun getStatusMessage(statusCode: Int): String? {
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
     * Calls made within this library's own packages are excluded, so requests it adds itself do
     * not trigger the advice.
     */
    @Pointcut("(call(* com.android.volley.RequestQueue.add(..)) && !within(com.ixvoza.lib..*))")
    fun volleyRequestQueue(joinPoint: JoinPoint) {
    }

    companion object {
        private const val LOG_TAG = "VolleyAspect"
    }
}

/**
 * Returns the value of the header whose name the provider supplies. The result is "NA" when there
 * is no provider, no key, or no such header.
 */
internal fun traceId(map: Map<String, String>) = ComponentsProvider.getInstance()?.getTraceIdKey()?.let {
    map[it]
} ?: "NA"
