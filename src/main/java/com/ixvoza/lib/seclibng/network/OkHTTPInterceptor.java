/*
 * Times every request that passes through an OkHttp chain and records method, URL, trace id,
 * protocol, status, message and content type in an SLRequestMetrics, which
 * NetworkUtils.createNetworkEvent turns into a logged event. When the SDK status check fails or
 * network monitoring is disabled, the request is forwarded untouched. If proceed throws, an event
 * carrying only the error is still emitted before the exception is rethrown. Each monitored
 * request therefore yields one event, and the caller sees the same outcome as without the
 * interceptor.
 */
package com.ixvoza.lib.seclibng.network;

import android.os.SystemClock;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.ixvoza.lib.seclibng.SecLibInternal;
import com.ixvoza.lib.seclibng.comms.EventFlushHelper;
import com.ixvoza.lib.seclibng.comms.Logger;
import com.ixvoza.lib.seclibng.comms.SharedPref;

import java.io.IOException;
import java.util.Date;

public class OkHTTPInterceptor extends SecLibInternal implements Interceptor {

    public static final String TAG = "OkHTTPInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Bypass path: no metrics are collected and no event is emitted.
        if (!SecLibInternal.getInstance().getSMAPIStatus() || SharedPref.isNetworkMonitoringDisable()) {
            return chain.proceed(chain.request());
        }
        SLRequestMetrics slRequestMetrics = null;

        Request request = chain.request();
        slRequestMetrics = new SLRequestMetrics();
        slRequestMetrics.setRequestDate(new Date());
        slRequestMetrics.setMethod(request.method());
        slRequestMetrics.setUrl(request.url().toString());

        Logger.d(TAG, "URL:" + request.url());
        // Falls back to "NA" when the request lacks the configured trace header.
        slRequestMetrics.setTraceId(verifyTraceHeader(request.headers()));

        // elapsedRealtime is monotonic, so this fallback duration is unaffected by wall-clock
        // changes.
        long millis = SystemClock.elapsedRealtime();

        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {

            // Only date, method, URL, trace id and error are set here; NetworkUtils skips the null
            // response fields.
            slRequestMetrics.setError(e.toString());
            Logger.d(TAG, "Exception during OkHTTPInterceptor interception: " + e.getMessage());
            NetworkUtils.createNetworkEvent(slRequestMetrics);
            throw e;
        }
        long millis2 = SystemClock.elapsedRealtime();

        long tookMs = millis2 - millis;

        ResponseBody responseBody = response.body();
        try {
            // Prefer OkHttp's own send/receive timestamps; fall back to the locally measured duration
            Headers responseHeaders = response.headers();
            // Both headers must be present; for example, Sent-Millis 1000 and Received-Millis 1250
            // give 250 ms.
            if (responseHeaders != null && responseHeaders.toMultimap().containsKey("OkHttp-Sent-Millis")
                    && responseHeaders.toMultimap().containsKey("OkHttp-Received-Millis")) {
                long requestTime = Long.parseLong(responseHeaders.get("OkHttp-Sent-Millis"));
                long responseTime = Long.parseLong(responseHeaders.get("OkHttp-Received-Millis"));
                long tookMsHeader = responseTime - requestTime;

                Logger.d(TAG, "requestTime:" + requestTime);
                Logger.d(TAG, "responseTime:" + responseTime);
                Logger.d(TAG, "diffInMills:" + tookMsHeader);

                slRequestMetrics.setTookMs(tookMsHeader);
            } else {
                Logger.d(TAG, "start time:" + millis);
                Logger.d(TAG, "stop time:" + millis2);
                Logger.d(TAG, "tookMs:" + tookMs);
                slRequestMetrics.setTookMs(tookMs);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in header response:" + e.toString());
            slRequestMetrics.setTookMs(tookMs);
        }

        slRequestMetrics.setProtocol(response.protocol().toString());
        slRequestMetrics.setResponseCode(response.code());
        slRequestMetrics.setResponseMessage(response.message());
        // Without a content type the field stays unset.
        if (responseBody.contentType() != null) {
            slRequestMetrics.setResponseContentType(responseBody.contentType().toString());
        }
        NetworkUtils.createNetworkEvent(slRequestMetrics);
        return response;
    }

    /**
     * Case-insensitive linear scan that returns the value of the first header whose name matches
     * the trace key, or "NA" when none does.
     */
    private String verifyTraceHeader(Headers headers) {
        String stringTraceHeader = EventFlushHelper.getTraceIdKey();
        int headersCount = headers.size();
        String name, value;
        for (int i = 0; i < headersCount; i++) {
            name = headers.name(i);
            value = headers.value(i);
            if (name.equalsIgnoreCase(stringTraceHeader)) {
                return value;
            }
        }
        return "NA";
    }
}
