/*
 * Receives the reply to the roaming data request named SERVICE_ROAMING_DATA and hands it to a
 * weakly held listener, so no callback reaches a listener that has already been collected. A
 * transport failure cancels the tracked request and dispatches the throwable. A reply becomes a
 * RoamingModel or an in-body error for the listener. An empty body or a non-2xx status goes to
 * ErrorModel.handleError instead. Each of these then ends in completeRequest with the HTTP code.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.roaming.business.RoamingModel;
import com.ixvoza.android.service.custom.container.GetRoamingDataResponseContainer;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    class Service$14 implements Callback<GetRoamingDataResponseContainer> {
        /**
         * Weak link to the waiting listener; nothing in this class assigns it.
         */
        WeakReference listenerRef;

        @Override
        public void onFailure(Call<GetRoamingDataResponseContainer> call, Throwable t) {
            ServiceListener.RoamingDataListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.RoamingDataListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                // Cancelling before dispatching removes the entry, so the progress check inside
                // cancelRequest already finds it gone.
                ServiceManager.cancelRequest("SERVICE_ROAMING_DATA", listener.getContext());
                ErrorModel.dispatchError(((ServiceListener.RoamingDataListener) this.listenerRef.get()).getContext(), "SERVICE_ROAMING_DATA", null, (BaseServiceListener) this.listenerRef.get(), t);
            }
        }

        @Override
        public void onResponse(Call<GetRoamingDataResponseContainer> call, Response<GetRoamingDataResponseContainer> response) {
            ServiceListener.RoamingDataListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.RoamingDataListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A 2xx reply can still carry a service error in its body, which goes to
                        // the listener's own error method rather than the shared handler.
                        if (!response.body().hasError()) {
                            listener.onRoamingDataResult(RoamingModel.fromGetRoamingResponse(response.body().getRoamingData()));
                        } else {
                            listener.onRoamingDataError(Service.errorModelFromResponse(response.body().getError(), response.code()));
                        }
                    } else {
                        ErrorModel.handleError("SERVICE_ROAMING_DATA", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                    }
                } else {
                    ErrorModel.handleError("SERVICE_ROAMING_DATA", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                }
                // Reached on every branch above; a 401 costs the entry one retry and resends
                // queued calls, while any other code drops it unless ServiceManager is suspended.
                ServiceManager.completeRequest("SERVICE_ROAMING_DATA", response.code(), listener.getContext());
            }
        }
    }
