/*
 * Handles the reply to the roaming schema change named SERVICE_MANAGE_ROAMING_SCHEMA the same way
 * as the category change, building its ManageRoamingModel with the same fromManageRoamingResponse
 * factory, but it reports to ManageRoamingSchemaListener. The listener is held weakly and checked
 * first; with it gone, neither the listener nor ServiceManager is touched. Transport failures
 * cancel the request and dispatch the throwable, and every handled reply ends in completeRequest.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.roaming.business.ManageRoamingModel;
import com.ixvoza.android.service.custom.container.ManageRoamingSchemaResponseContainer;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    class Service$17 implements Callback<ManageRoamingSchemaResponseContainer> {
        /**
         * Must hold a ManageRoamingSchemaListener, because both methods cast what it holds to that
         * type.
         */
        WeakReference listenerRef;

        @Override
        public void onFailure(Call<ManageRoamingSchemaResponseContainer> call, Throwable t) {
            ServiceListener.ManageRoamingSchemaListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.ManageRoamingSchemaListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                ServiceManager.cancelRequest("SERVICE_MANAGE_ROAMING_SCHEMA", listener.getContext());
                // Cancelled before dispatching, so a later resendAll no longer includes this call.
                ErrorModel.dispatchError(((ServiceListener.ManageRoamingSchemaListener) this.listenerRef.get()).getContext(), "SERVICE_MANAGE_ROAMING_SCHEMA", null, (BaseServiceListener) this.listenerRef.get(), t);
            }
        }

        @Override
        public void onResponse(Call<ManageRoamingSchemaResponseContainer> call, Response<ManageRoamingSchemaResponseContainer> response) {
            ServiceListener.ManageRoamingSchemaListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.ManageRoamingSchemaListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (!response.body().hasError()) {
                            listener.onManageRoamingSchemaResult(ManageRoamingModel.fromManageRoamingResponse(response.body().getManageRoaming()));
                        } else {
                            listener.onManageRoamingSchemaError(Service.errorModelFromResponse(response.body().getError(), response.code()));
                        }
                    } else {
                        // An empty body on a 2xx reply is handled like an HTTP error, using the
                        // errorBody and the code.
                        ErrorModel.handleError("SERVICE_MANAGE_ROAMING_SCHEMA", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                    }
                } else {
                    ErrorModel.handleError("SERVICE_MANAGE_ROAMING_SCHEMA", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                }
                // A non-401 code removes the entry unless ServiceManager is suspended; in that
                // case the entry stays idle and is sent again when ServiceManager resumes.
                ServiceManager.completeRequest("SERVICE_MANAGE_ROAMING_SCHEMA", response.code(), listener.getContext());
            }
        }
    }
