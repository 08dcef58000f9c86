/*
 * Handles the reply to the app sharing eligibility check named SERVICE_SHARE_APP_ELIGIBILITY,
 * whose body is a SOAP envelope. The result string inside the envelope is parsed by
 * SOAP.parseCheckAppShareEligibility and handed to a weakly held listener. A parsed result without
 * an error goes to the response method, and a missing or error result goes to the message method.
 * An empty body or a non-2xx status goes to ErrorModel.handleError. Unlike the roaming handlers, a
 * reply is processed and completed even when the listener is gone.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.service.soap.SOAP;
import com.ixvoza.android.service.soap.response.CheckAppShareEligibilityResponse;
import com.ixvoza.android.service.soap.response.CheckAppSharingEligibilityRawResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    class Service$3 implements Callback<CheckAppSharingEligibilityRawResponse> {
        WeakReference listenerRef;

        @Override
        public void onFailure(Call<CheckAppSharingEligibilityRawResponse> call, Throwable t) {
            if (Utils.isAlive(this.listenerRef)) {
                // Removing the entry keeps ServiceManager from resending it and lets the progress
                // display close if nothing else is pending.
                ServiceManager.cancelRequest("SERVICE_SHARE_APP_ELIGIBILITY", ((ServiceListener.CheckAppShareEligibilityListener) this.listenerRef.get()).getContext());
                ErrorModel.dispatchError(((ServiceListener.CheckAppShareEligibilityListener) this.listenerRef.get()).getContext(), "SERVICE_SHARE_APP_ELIGIBILITY", null, (BaseServiceListener) this.listenerRef.get(), t);
            }
        }

        @Override
        public void onResponse(Call<CheckAppSharingEligibilityRawResponse> call, Response<CheckAppSharingEligibilityRawResponse> response) {
            ServiceListener.CheckAppShareEligibilityListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.CheckAppShareEligibilityListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    CheckAppShareEligibilityResponse result = SOAP.parseCheckAppShareEligibility(response.body().getBody().getResponse().getResult());
                    // A null parse result is treated like an error result but passes a null
                    // message, since there is no error description to give.
                    if (result == null || result.isError()) {
                        if (listener != null) {
                            listener.onCheckAppShareEligibilityMessage(result != null ? result.getErrorDesc() : null);
                        }
                    } else if (listener != null) {
                        listener.onCheckAppShareEligibilityResponse(result);
                    }
                } else {
                    ErrorModel.handleError("SERVICE_SHARE_APP_ELIGIBILITY", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                }
            } else {
                ErrorModel.handleError("SERVICE_SHARE_APP_ELIGIBILITY", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
            }
            // With the listener gone the context is null, so the entry is still settled but
            // sendCloseProgress skips the broadcast.
            ServiceManager.completeRequest("SERVICE_SHARE_APP_ELIGIBILITY", response.code(), listener != null ? listener.getContext() : null);
        }
    }
