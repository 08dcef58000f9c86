/*
 * Handles the reply to the app share request named SERVICE_SHARE_APP. The SOAP body's result
 * string is parsed by SOAP.parsePostAppShare and routed to a weakly held ShareAppListener, as a
 * PostAppShareResponse on success and as a message otherwise. Empty bodies and non-2xx replies go
 * to ErrorModel.handleError. completeRequest then runs whether or not the listener is still alive.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.service.soap.SOAP;
import com.ixvoza.android.service.soap.response.PostAppShareRawResponse;
import com.ixvoza.android.service.soap.response.PostAppShareResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    class Service$4 implements Callback<PostAppShareRawResponse> {
        WeakReference listenerRef;

        @Override
        public void onFailure(Call<PostAppShareRawResponse> call, Throwable t) {
            if (Utils.isAlive(this.listenerRef)) {
                // Only a live listener leads to cancellation and error dispatch; otherwise the
                // failure goes no further here.
                ServiceManager.cancelRequest("SERVICE_SHARE_APP", ((ServiceListener.ShareAppListener) this.listenerRef.get()).getContext());
                ErrorModel.dispatchError(((ServiceListener.ShareAppListener) this.listenerRef.get()).getContext(), "SERVICE_SHARE_APP", null, (BaseServiceListener) this.listenerRef.get(), t);
            }
        }

        @Override
        public void onResponse(Call<PostAppShareRawResponse> call, Response<PostAppShareRawResponse> response) {
            ServiceListener.ShareAppListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.ShareAppListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    PostAppShareResponse result = SOAP.parsePostAppShare(response.body().getBody().getResponse().getResult());
                    // An error result passes its error description, while a result that failed to
                    // parse passes null, so onShareAppMessage must accept null.
                    if (result == null || result.isError()) {
                        if (listener != null) {
                            listener.onShareAppMessage(result != null ? result.getErrorDesc() : null);
                        }
                    } else if (listener != null) {
                        listener.onShareAppResponse(result);
                    }
                } else {
                    ErrorModel.handleError("SERVICE_SHARE_APP", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                }
            } else {
                ErrorModel.handleError("SERVICE_SHARE_APP", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
            }
            // In completeRequest the HTTP code decides whether this entry is retried (401) or
            // removed.
            ServiceManager.completeRequest("SERVICE_SHARE_APP", response.code(), listener != null ? listener.getContext() : null);
        }
    }
