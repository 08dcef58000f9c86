/*
 * Turns each failure callback from a service listener into a call to displayError with an optional
 * message and a dialog type. Subclasses only implement displayError.
 */
package com.ixvoza.android.features.vodafoneday.presenter;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.utils.Dialogs.DialogErrorType;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public abstract class ServiceErrorHandler implements BaseServiceListener {
    /**
     * The id of the service this screen owns; failures from any other service get a dismissable
     * dialog instead of the home-level one.
     */
    private final String currentServiceId;

    public abstract void displayError(String message, DialogErrorType errorType);

    public ServiceErrorHandler(String currentServiceId) {
        Intrinsics.checkParameterIsNotNull(currentServiceId, "currentServiceId");
        this.currentServiceId = currentServiceId;
    }

    @Override
    public void onConnectionError(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        // Network and timeout errors pass a fixed type, which showError uses whatever the service
        // id is.
        showError(serviceId, null, DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    @Override
    public void onClientErrorMessage(String serviceId, String msg) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // Only the two message callbacks forward text; the remaining callbacks pass a null
        // message.
        showError(serviceId, msg, null);
    }

    @Override
    public void onClientFailure(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        showError(serviceId, null, null);
    }

    @Override
    public void onGenericError(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        showError(serviceId, null, null);
    }

    @Override
    public void onTimeoutError(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        showError(serviceId, null, DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);
    }

    @Override
    public void onServerErrorMessage(String serviceId, String msg) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        showError(serviceId, msg, null);
    }

    @Override
    public void onServerFailure(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        showError(serviceId, null, null);
    }

    /**
     * Picks the dialog type: an explicit type always wins. Otherwise the dialog depends on the
     * service id. For example, with currentServiceId "a", onGenericError("b") yields
     * FULL_SCREEN_DISMISS, while onGenericError("a") yields FULL_SCREEN_HOME.
     */
    private final void showError(String serviceId, String message, DialogErrorType errorType) {
        DialogErrorType resolvedType;
        if (errorType != null) {
            resolvedType = errorType;
        } else if (!Objects.equals(serviceId, this.currentServiceId)) {
            resolvedType = DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS;
        } else {
            resolvedType = DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME;
        }
        displayError(message, resolvedType);
    }
}
