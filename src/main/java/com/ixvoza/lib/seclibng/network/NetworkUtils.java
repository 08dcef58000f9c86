/*
 * Serializes one SLRequestMetrics record into a JSON network event and hands it, with the HTTP
 * method and trace id, to the SecLibInternal singleton for logging. Optional values are added only
 * when non-null, so a failed request produces an event without response fields. A JSONException is
 * logged and reported as an exception event rather than thrown, so callers never have to handle
 * it.
 */
package com.ixvoza.lib.seclibng.network;

import com.ixvoza.lib.seclibng.Event;
import com.ixvoza.lib.seclibng.SecLibHelper;
import com.ixvoza.lib.seclibng.SecLibInternal;
import com.ixvoza.lib.seclibng.comms.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils extends SecLibInternal{

    public static final String TAG = "NetworkUtils";

    public static void createNetworkEvent(SLRequestMetrics slRequestMetrics) {
        JSONObject networkEvent = new JSONObject();
        try {
            networkEvent.put("requestDate", slRequestMetrics.getRequestDate());
            // Duration, response code, message and error are missing for some requests (an error
            // event has no response), so each one is guarded.
            if (slRequestMetrics.getTookMs() != null) {
                networkEvent.put("responseTimeinMS", slRequestMetrics.getTookMs());
            }
            networkEvent.put("protocol", slRequestMetrics.getProtocol());
            networkEvent.put("endPoint", slRequestMetrics.getUrl());
            if (slRequestMetrics.getResponseCode() != null) {
                networkEvent.put("responseCode", slRequestMetrics.getResponseCode());
            }
            if (slRequestMetrics.getResponseMessage() != null) {
                networkEvent.put("responseMessage", slRequestMetrics.getResponseMessage());
            }
            if (slRequestMetrics.getError() != null) {
                networkEvent.put("error", slRequestMetrics.getError());
            }
            networkEvent.put("responseContentType", slRequestMetrics.getResponseContentType());
            String method = slRequestMetrics.getMethod();
            // The method is passed as a separate argument, not as a JSON field.
            SecLibInternal.getInstance().logNetworkevent(method, networkEvent.toString(), Event.EventType.NETWORK, slRequestMetrics.getTraceId());
        } catch (JSONException e) {
            Logger.e(TAG, "Exception in NetworkUtils.createNetworkEvent() method :: ", e);
            SecLibHelper.logExceptionEvent(e);
        }
    }
}
