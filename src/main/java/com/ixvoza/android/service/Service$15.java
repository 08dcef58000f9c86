/*
 * Routes the reply to the roaming category change named SERVICE_MANAGE_ROAMING_CATEGORY to a
 * ManageRoamingCategoryListener reached through a weak reference, and does nothing at all once
 * that listener is gone. Failures cancel the tracked request and dispatch the throwable. A reply
 * yields a ManageRoamingModel, an in-body error for the listener, or a handleError call for empty
 * or non-2xx replies. Each handled reply is then reported to ServiceManager by its HTTP code.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.roaming.business.ManageRoamingModel;
import com.ixvoza.android.service.custom.container.ManageRoamingCategoryResponseContainer;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    class Service$15 implements Callback<ManageRoamingCategoryResponseContainer> {
        /**
         * Weak, so a pending call does not keep its listener alive; it is assigned outside this
         * class.
         */
        WeakReference listenerRef;

        @Override
        public void onFailure(Call<ManageRoamingCategoryResponseContainer> call, Throwable t) {
            ServiceListener.ManageRoamingCategoryListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.ManageRoamingCategoryListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                ServiceManager.cancelRequest("SERVICE_MANAGE_ROAMING_CATEGORY", listener.getContext());
                ErrorModel.dispatchError(((ServiceListener.ManageRoamingCategoryListener) this.listenerRef.get()).getContext(), "SERVICE_MANAGE_ROAMING_CATEGORY", null, (BaseServiceListener) this.listenerRef.get(), t);
            }
        }

        @Override
        public void onResponse(Call<ManageRoamingCategoryResponseContainer> call, Response<ManageRoamingCategoryResponseContainer> response) {
            ServiceListener.ManageRoamingCategoryListener listener;
            if (Utils.isAlive(this.listenerRef)) {
                listener = (ServiceListener.ManageRoamingCategoryListener) this.listenerRef.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A 2xx body is still checked with hasError; only a body without an error
                        // is turned into a model.
                        if (!response.body().hasError()) {
                            listener.onManageRoamingCategoryResult(ManageRoamingModel.fromManageRoamingResponse(response.body().getManageRoaming()));
                        } else {
                            listener.onManageRoamingCategoryError(Service.errorModelFromResponse(response.body().getError(), response.code()));
                        }
                    } else {
                        ErrorModel.handleError("SERVICE_MANAGE_ROAMING_CATEGORY", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                    }
                } else {
                    ErrorModel.handleError("SERVICE_MANAGE_ROAMING_CATEGORY", Service.errorModelFromBody(response.errorBody(), response.code()), (BaseServiceListener) this.listenerRef.get());
                }
                // Example with the default two retries: a first 401 leaves one and resends
                // everything idle, including this entry, since completeRequest marks it idle
                // first; a second 401 leaves zero and the entry is dropped.
                ServiceManager.completeRequest("SERVICE_MANAGE_ROAMING_CATEGORY", response.code(), listener.getContext());
            }
        }
    }
