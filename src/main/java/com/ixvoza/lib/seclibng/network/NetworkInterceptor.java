/*
 * Records metrics for HTTP calls passing through an OkHttp interceptor chain, but only when SMAPI
 * status is on and network monitoring is not disabled; otherwise requests pass straight through.
 * For a tracked call it fills an SLRequestMetrics with the date, method, URL and a trace id taken
 * from the header named by EventFlushHelper's trace key. It then times the call and adds the
 * response details. The metrics go to NetworkUtils.createNetworkEvent on success and on failure,
 * and the response or exception reaches the caller unchanged. requestMetrics builds the same
 * request-side fields from a plain header map for calls made outside OkHttp.
 */
package com.ixvoza.lib.seclibng.network;

import android.os.SystemClock;

import com.ixvoza.lib.seclibng.SecLibInternal;
import com.ixvoza.lib.seclibng.comms.EventFlushHelper;
import com.ixvoza.lib.seclibng.comms.Logger;
import com.ixvoza.lib.seclibng.comms.SharedPref;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class NetworkInterceptor extends SecLibInternal implements Interceptor {


    public static final String TAG = "NetworkInterceptor";

    public NetworkInterceptor() {
    }

    /**
     * call this method to track your api call
     */
    @Override
    public Response intercept(Chain chain) throws IOException {


        // getInstance comes from SecLibInternal; when its SMAPI status is false, no metrics object
        // is created at all.
        if (getInstance().getSMAPIStatus()) {
            boolean lNetworkDisable = SharedPref.isNetworkMonitoringDisable();

            if (!lNetworkDisable) {
                Request request = chain.request();
                long start = 0;
                long stop = 0;
                SLRequestMetrics metrics = new SLRequestMetrics();
                metrics.setRequestDate(new Date());
                metrics.setMethod(request.method());
                metrics.setUrl(request.url().toString());
                Logger.d(TAG, "URL:" + request.url());


                // The trace id is "NA" when no header matches the configured trace key.
                metrics.setTraceId(verifyTraceHeader(request.headers()));

                try {
                    // elapsedRealtime is monotonic, so wall-clock changes during the call do not
                    // distort the fallback duration. If reading it raises AssertionError, start
                    // stays 0 and the request still proceeds.
                    start = SystemClock.elapsedRealtime();
                } catch (AssertionError e) {
                    Logger.e(TAG, e.getMessage(), e);
                }

                Response response;

                try {
                    // proceed is called exactly once per tracked request; the catch below only
                    // records the failure.
                    response = chain.proceed(request);
                } catch (Exception e) {
                    metrics.setError(e.toString());
                    Logger.d(TAG, "Exception during Network interception " + e.getMessage());
                    NetworkUtils.createNetworkEvent(metrics);
                    // The event is emitted before rethrowing, so failed calls are recorded while
                    // the caller still receives the original exception.
                    throw e;
                }
                try {
                    stop = SystemClock.elapsedRealtime();
                } catch (AssertionError e) {
                    Logger.e(TAG, e.getMessage(), e);
                }

                // Fallback duration from the monotonic clock; for example, start 1000 and stop
                // 1250 give 250 ms.
                long tookMs = stop - start;

                //Calculate request response time
                try {

                    long diffInMills = 0L;
                    // The fallback is used unless both timestamps are non-zero. OkHttp's sent and
                    // received timestamps are preferred because they exclude time spent in later
                    // interceptors; for example, sent 5000 and received 5320 give 320 ms.
                    if ((response.receivedResponseAtMillis()) != 0 && (response.sentRequestAtMillis() != 0)) {
                        long responseTime = response.receivedResponseAtMillis();
                        long requestTime = response.sentRequestAtMillis();
                        Logger.d(TAG, "requestTime:" + requestTime);
                        Logger.d(TAG, "responseTime:" + responseTime);
                        diffInMills = responseTime - requestTime;
                        Logger.d(TAG, "diffInMills:" + diffInMills);
                        metrics.setTookMs(diffInMills);
                    } else {
                        Logger.d(TAG, "start time:" + start);
                        Logger.d(TAG, "stop time:" + stop);
                        Logger.d(TAG, "tookMs:" + tookMs);
                        metrics.setTookMs(tookMs);
                    }

                    ResponseBody body = response.body();
                    // contentType is read again on the next line, which is why that call is
                    // wrapped in requireNonNull.
                    if (body != null && body.contentType() != null) {
                        MediaType type = body.contentType();
                        metrics.setResponseContentType(Objects.requireNonNull(type).toString());
                    }
                } catch (Exception e) {
                    // If anything in the timing or content-type step throws, the clock-based
                    // duration and an "NA" content type are recorded instead.
                    Logger.e(TAG, "Exception in header response:" + e.toString());
                    metrics.setTookMs(tookMs);
                    metrics.setResponseContentType("NA");
                } catch (AssertionError e) {
                    Logger.e(TAG, e.getMessage(), e);
                }


                // These fields are set outside the try, so every successful response records
                // protocol, code and message.
                metrics.setProtocol(response.protocol().toString());
                metrics.setResponseCode(response.code());
                metrics.setResponseMessage(response.message());

                NetworkUtils.createNetworkEvent(metrics);

                // The response body is not read here, so the caller can still consume it.
                return response;

            } else {
                // With monitoring disabled, the request is forwarded without metrics or an event.
                return chain.proceed(chain.request());
            }
        } else {
            return chain.proceed(chain.request());
        }
    }

    /**
     * Returns the value of the trace id header, or "NA" if it is absent.
     */
    private String verifyTraceHeader(Headers requestHeader) {

        // Header names are compared case-insensitively, and the first matching header in request
        // order wins. A null trace key matches nothing, which yields "NA".
        String traceKey = EventFlushHelper.getTraceIdKey();

        String trHeader = "NA";
        String headerValue = null;
        String headerKey = null;

        for (int i = 0; i < requestHeader.size(); i++) {
            headerKey = requestHeader.name(i);
            headerValue = requestHeader.value(i);

            if (headerKey.equalsIgnoreCase(traceKey)) {
                return headerValue;
            }
        }
        return trHeader;

    }

    /**
     * Map variant used by requestMetrics. A null map yields "NA", and if several keys match apart
     * from case, the map's iteration order decides which value is returned.
     */
    private String verifyTraceHeader(Map<String, String> projectRequestHeaders) {

        String traceKey = EventFlushHelper.getTraceIdKey();

        String trHeader = "NA";

        if (projectRequestHeaders != null) {
            for (Map.Entry<String, String> entry : projectRequestHeaders.entrySet()) {
                String headerKey = entry.getKey();
                String headerValue = entry.getValue();
                if (headerKey.equalsIgnoreCase(traceKey)) {
                    return headerValue;
                }

            }
        }
        return trHeader;
    }


    /**
     * Fills only the request-side fields: the PROTOCOL argument is stored as the URL, and no
     * timing or response data is set. The caller is left to complete and emit the metrics.
     */
    @Override
    public SLRequestMetrics requestMetrics(String PROTOCOL, HTTPMethod method, Map<String, String> projectRequestHeaders) {

        SLRequestMetrics metrics = new SLRequestMetrics();
        metrics.setRequestDate(new Date());
        metrics.setMethod(method.getValue());
        metrics.setUrl(PROTOCOL);
        Logger.d(TAG, "URL:" + PROTOCOL);

        metrics.setTraceId(verifyTraceHeader(projectRequestHeaders));


        return metrics;
    }





}
