/*
 * Hooks Volley through AspectJ advice and turns each finished request into one NETWORK event sent
 * to SecLibInternal. The first add on a RequestQueue made from outside the library's own packages
 * attaches a finished-listener to that queue. Separately, advice that runs before any
 * parseNetworkResponse or onErrorResponse execution stores the NetworkResponse or VolleyError in
 * weak maps, keyed by the request or by its error listener. When the queue reports a request
 * finished, logEvent takes both entries out and builds a JSON payload of URL, method, timing,
 * status or error, content type and a trace id read from the request headers. Data stored after
 * that callback is not part of the event, which then carries NA placeholders.
 */
package com.ixvoza.lib.seclibng;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixvoza.lib.seclibng.comms.EventFlushHelper;
import com.ixvoza.lib.seclibng.comms.Logger;
import com.ixvoza.lib.seclibng.comms.SharedPref;

import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one NETWORK event for each finished Volley request, with the response that request
 * parsed or the error its error listener received.
 */
@Aspect
public class VolleyAspect {
    private static final String LOG_TAG = "VolleyAspect";
    /**
     * The response each request parsed (put on its network thread just before
     * parseNetworkResponse runs) and the error each error listener received, taken out for the
     * request once logged. An error delivered after the response was parsed (a parse error) takes
     * precedence over it.
     */
    private final Map<Object, NetworkResponse> networkResponses = Collections.synchronizedMap(new WeakHashMap<Object, NetworkResponse>());
    /**
     * Keyed by the error listener, not the request, because onErrorResponse advice only sees the
     * listener as its target; logEvent reaches it through request.getErrorListener().
     */
    private final Map<Object, VolleyError> volleyErrors = Collections.synchronizedMap(new WeakHashMap<Object, VolleyError>());
    /**
     * Weak keys let a queue be garbage-collected, and because Set.add returns false for a queue
     * already present, each queue gets exactly one finished-listener however many requests are
     * added to it.
     */
    private final Set<RequestQueue> hookedQueues = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<RequestQueue, Boolean>()));

    /**
     * Matches calls to RequestQueue.add made anywhere except from code inside com.ixvoza.lib, so
     * adds made by the library itself are not advised.
     */
    @Pointcut("(call(* com.android.volley.RequestQueue.add(..)) && !within(com.ixvoza.lib..*))")
    public void volleyRequestQueue(JoinPoint joinPoint) {
        // Defining pointcut
    }

    /**
     * Runs before every matched add and attaches one finished-listener per queue.
     */
    @Before("volleyRequestQueue(*)")
    public void afterVolleyRequestQueue(final JoinPoint joinPoint) {
        try {
            // When the SM API is off or monitoring is disabled, the queue is not put into
            // hookedQueues, so a later add made after monitoring is switched on can still hook it.
            if (!SecLibInternal.getInstance().getSMAPIStatus() || SharedPref.isNetworkMonitoringDisable()) {
                return;
            }
            Logger.i(LOG_TAG, "RequestQueue");
            // For a call join point, getTarget is the queue receiving add.
            if (joinPoint.getTarget() instanceof RequestQueue && hookedQueues.add((RequestQueue) joinPoint.getTarget())) {
                ((RequestQueue) joinPoint.getTarget()).addRequestFinishedListener(new RequestQueue.RequestFinishedListener<StringRequest>() {
                    @Override
                    public void onRequestFinished(Request<StringRequest> request) {
                        // An event is logged only while EventFlushHelper's Volley-invoke flag is
                        // false.
                        if(request != null && !EventFlushHelper.isVolleyInvoke()) {
                            EventFlushHelper.setIsVolleyInvoke(false);
                            logEvent(request);
                        }
                    }
                });
            }
        }catch (Exception e) {
            SecLibHelper.logExceptionEvent(e);
            Logger.e(LOG_TAG, "Exception in afterVolleyRequestQueue: "+e.getMessage());
        }
    }

    /**
     * Builds and sends the event for one finished request; any failure, including an unparsable
     * URL, is caught and no event is sent for that request.
     */
    private void logEvent(final Request<StringRequest> request) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("requestDate", new Date());

            if (!TextUtils.isEmpty(request.getUrl())) {
                // new URL throws MalformedURLException for a string it cannot parse, which lands
                // in the generic catch below.
                URL url = new URL(request.getUrl());
                jsonObj.put("protocol", url.getProtocol());
                jsonObj.put("endPoint", url.toString());
            }else{
                jsonObj.put("protocol", "NA");
                jsonObj.put("endPoint", "NA");
            }

            // Maps Volley's Request.Method code to its name, so 1 becomes POST; the deprecated
            // GET-or-POST code -1 yields NA.
            String method = getRequestMethod(request.getMethod());

            // Both are taken out for this request, so they are not attached to another.
            VolleyError volleyError = volleyErrors.remove(request.getErrorListener());
            NetworkResponse networkResponse = networkResponses.remove(request);
            // Response fields are written only when a response was parsed and no error arrived.
            // With both present, for example a ParseError after a 200 response, the error branch
            // runs and reports code 200 through the error's own networkResponse when it has one.
            if(networkResponse != null && volleyError == null) {
                Logger.i(LOG_TAG, "networkResponse:");
                jsonObj.put("responseTimeinMS", networkResponse.networkTimeMs);
                jsonObj.put("responseCode", networkResponse.statusCode);
                jsonObj.put("responseMessage", getStatusMessage(networkResponse.statusCode));
            }else{
                Logger.i(LOG_TAG, "volleyError:");
                // Placeholder that stays when neither a response nor an error was stored for this
                // request.
                jsonObj.put("error", "NA");
                if(volleyError !=null){
                    if(volleyError.networkResponse != null) {
                        jsonObj.put("responseTimeinMS", volleyError.networkResponse.networkTimeMs);
                        jsonObj.put("responseCode", volleyError.networkResponse.statusCode);
                    }
                    jsonObj.put("error", getVolleyError(volleyError));
                }
            }
            // The request's body content type fills this field; null becomes NA.
            if(request.getBodyContentType() !=null){
                jsonObj.put("responseContentType", request.getBodyContentType());
            }else{
                jsonObj.put("responseContentType", "NA");
            }

            // The method name, the JSON text, the NETWORK type and the trace id go to
            // SecLibInternal together as one event.
            SecLibInternal.getInstance().logNetworkevent(method, jsonObj.toString(), Event.EventType.NETWORK, getTraceId(request));
        } catch (JSONException e) {
            // Each failure path clears the Volley-invoke flag so later requests are still logged.
            EventFlushHelper.setIsVolleyInvoke(false);
            Logger.e(LOG_TAG, "JSONException in logEvent:" + e);
        } catch (Exception e) {
            EventFlushHelper.setIsVolleyInvoke(false);
            SecLibHelper.logExceptionEvent(e);
            Logger.e(LOG_TAG, "Exception in logEvent:" + e);
        }
    }

    /**
     * Checks run in order and the first matching type wins; a subclass of a listed type gets that
     * type's message, and any other VolleyError gives NA.
     */
    private String getVolleyError(VolleyError volleyError){
        if (volleyError instanceof TimeoutError) {
            return "TimeoutError:Time out error";
        } else if (volleyError instanceof AuthFailureError) {
            return "AuthFailureError:Server couldn't find the authenticated request.";
        } else if (volleyError instanceof ServerError) {
            return "ServerError:Server is not responding..";
        } else if (volleyError instanceof NetworkError) {
            return "NetworkError:Device is not connected to internet.";
        } else if (volleyError instanceof ParseError) {
            return "ParseError:Parse Error";
        } else{
            return "NA";
        }
    }

    /**
     * Getting response traceHeader.
     *
     * @param request Represents network request data pack.
     * @return Trace header response value.
     */
    private String getTraceId(Request<StringRequest> request) {
        // Stays NA when no trace key is configured, when the request has no headers, or when
        // getHeaders throws.
        String traceHeaderResponse = "NA";
        try {
            /** Trace header key to look for in the request headers */
            String traceHeader = EventFlushHelper.getTraceIdKey();
            Logger.i(LOG_TAG, "traceIdKey:" + traceHeader);

            // A configured key of NA means tracing is off. Request.getHeaders is declared to throw
            // AuthFailureError, which is why that exception is caught here.
            if (!(traceHeader.equalsIgnoreCase("NA")) && (request.getHeaders() != null && !request.getHeaders().isEmpty())) {
                String traceHeaderValue = verifyTraceHeader(request.getHeaders(), traceHeader);
                Logger.i(LOG_TAG, "traceHeaderName:" + traceHeaderValue);
                traceHeaderResponse = traceHeaderValue;
            }
        } catch (AuthFailureError e) {
            SecLibHelper.logExceptionEvent(e);
            Logger.e(LOG_TAG, "AuthFailureError in getTraceId: "+e.getMessage());
        }
        return traceHeaderResponse;
    }

    /**
     * Matches the execution of any method named parseNetworkResponse, so the target is the object
     * doing the parsing, normally the Request that logEvent later looks up.
     */
    @Before("execution(* parseNetworkResponse(..)) ")
    public void logParseNetworkResponse(JoinPoint joinPoint) {
        if (SharedPref.isNetworkMonitoringDisable()) {
            return ;
        }
        try {
            Logger.i(LOG_TAG, "parseNetworkResponse:");
            final Object[] mLogArgs = joinPoint.getArgs();
            // Held for the request that parses it; a call without a NetworkResponse leaves none.
            networkResponses.remove(joinPoint.getTarget());

            // Only a NetworkResponse first argument is stored; any other signature leaves the map
            // without an entry for this target.
            if (mLogArgs != null && mLogArgs.length > 0 && mLogArgs[0] instanceof NetworkResponse) {
                NetworkResponse networkResponse = (NetworkResponse)mLogArgs[0];
                networkResponses.put(joinPoint.getTarget(), networkResponse);
            }
        }catch (Exception e) {
            SecLibHelper.logExceptionEvent(e);
            EventFlushHelper.setIsVolleyInvoke(false);
            Logger.e(LOG_TAG, "Exception in parseNetworkResponse: "+e.getMessage());
        }
    }


    /**
     * Matches the execution of any method named onErrorResponse; the target is the listener
     * object, which is the key logEvent uses.
     */
    @Before("execution(* onErrorResponse(..)) ")
    public void logOnErrorResponse(JoinPoint joinPoint) {
        if (SharedPref.isNetworkMonitoringDisable()) {
            return ;
        }
        try {
            Logger.i(LOG_TAG, "onErrorResponse:");
            final Object[] mLogArgs = joinPoint.getArgs();
            // Likewise held for the error listener that receives it.
            volleyErrors.remove(joinPoint.getTarget());

            // Only a VolleyError first argument is stored, replacing any earlier error for the
            // same listener.
            if (mLogArgs != null && mLogArgs.length > 0 && mLogArgs[0] instanceof VolleyError) {
                VolleyError volleyError = (VolleyError)mLogArgs[0];
                volleyErrors.put(joinPoint.getTarget(), volleyError);

            }
        }catch (Exception e) {
            SecLibHelper.logExceptionEvent(e);
            EventFlushHelper.setIsVolleyInvoke(false);
            Logger.e(LOG_TAG, "Exception in onErrorResponse: "+e.getMessage());
        }
    }

    /**
     * This method will verify the currently selected trace header value.
     *
     * @param headerList Represents the request headers.
     * @param traceHeaderKeyName Represents selected trace header key.
     * @return Concrete trace header value or {@code "NA"}.
     */
    private String verifyTraceHeader(Map<String, String> headerList, String traceHeaderKeyName) {
        // Returns the value of the first header whose name matches the key ignoring case. For
        // example, key x-trace-id matches header X-Trace-Id; with no match, or if iteration
        // throws, the result is NA.
        try {
            for (Map.Entry<String, String> entry : headerList.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (key != null && key.equalsIgnoreCase(traceHeaderKeyName)) {
                    return value;
                }
            }
        }catch (Exception e) {
            SecLibHelper.logExceptionEvent(e);
            Logger.e(LOG_TAG, "exception in verifyTraceHeader:"+e.toString());
        }
        return "NA";
    }

    /**
     * Getting network call custom request method.
     *
     * @param method Method value as integer representation.
     * @return Selected network event request method.
     */
    private String getRequestMethod(int method) {
        // Codes outside 0 to 7 keep the NA default.
        String requestMethod = "NA";
        switch (method) {
            case 0:
                requestMethod = "GET";
                break;
            case 1:
                requestMethod = "POST";
                break;
            case 2:
                requestMethod = "PUT";
                break;
            case 3:
                requestMethod = "DELETE";
                break;
            case 4:
                requestMethod = "HEAD";
                break;
            case 5:
                requestMethod = "OPTIONS";
                break;
            case 6:
                requestMethod = "TRACE";
                break;
            case 7:
                requestMethod = "PATCH";
                break;
        }
        return requestMethod;
    }

    /**
     * Only the listed 2xx codes have a message; any other code, such as 404 or 500, returns NA.
     */
    private String getStatusMessage(final int statusCode) {
        switch (statusCode) {
            case 200:
                return "OK";
            case 201:
                return "Created";
            case 202:
                return "Accepted";
            case 203:
                return "Non-Authoritative Information";
            case 204:
                return "No Content";
            case 205:
                return "Reset Content";
            case 206:
                return "Partial Content";
            case 207:
                return "Multi-Status";
            case 208:
                return "Already Reported";
            case 226:
                return "IM Used";
        }
        return "NA";
    }

}
