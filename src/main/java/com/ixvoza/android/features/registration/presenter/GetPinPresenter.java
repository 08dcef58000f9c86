/*
 * Drives the PIN request screen. It checks the phone number against a configured pattern, enables
 * submit once a PIN is typed, and sends the get-PIN request with itself as a weakly held listener.
 * Each service callback hides loading and then shows the matching error or opens PIN validation.
 * The view is the Context itself, cast at construction.
 */
package com.ixvoza.android.features.registration.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.dxl.registration.business.GetPinModel;
import com.ixvoza.android.features.registration.GetPinInterfaces;
import com.ixvoza.android.features.registration.helper.RegistrationHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.dxl.Service;
import com.ixvoza.android.service.dxl.ServiceListener;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class GetPinPresenter extends BasePresenter implements GetPinInterfaces.Presenter, ServiceListener.GetPinListener {
    private GetPinInterfaces.View view;

    /**
     * The context must implement GetPinInterfaces.View, otherwise the cast throws
     * ClassCastException; the same object serves as both context and view.
     */
    public GetPinPresenter(Context context) {
        this.context = context;
        view = (GetPinInterfaces.View) context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    public void hideErrorBoxOnFocus(boolean hasFocus) {
        if (hasFocus && view != null) {
            view.hideErrorBox();
        }
    }

    @Override
    public void onClientFailure(String serviceName) {
        view.hideLoading();
        if (view != null) {
            view.showClientFailure();
        }
    }

    @Override
    public void onServerFailure(String serviceName) {
        view.hideLoading();
        if (view != null) {
            if (view != null) {
                view.showServerFailure();
            }
        }
    }

    @Override
    public void onTimeoutError(String serviceName) {
        view.hideLoading();
        if (view != null) {
            if (view != null) {
                view.showTimeoutError();
            }

        }
    }

    @Override
    public void onConnectionError(String serviceName) {
        view.hideLoading();
        if (view != null) {
            view.showNetworkError();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The model here is the one from the dxl registration business package. Its request id is
     * passed to openValidatePin, and a null model only hides loading.
     */
    @Override
    public void onPinReceived(GetPinModel model) {
        view.hideLoading();
        if (model != null) {
            final String pin = model.getRequestId();
            view.openValidatePin(pin);
        }
    }

    @Override
    public void onGetPinError(ErrorModel model) {
        view.hideLoading();
        // A null error model yields an empty message rather than a null one.
        final String message = model != null ? model.getMessage() : "";
        if (view != null) {
            view.showErrorMessage(message);
        }
    }

    public void validatePhoneNumber(String phoneNumber) {
        // The pattern is fetched from LaunchProperties on every call, so there is no local copy to
        // keep in step.
        ResponseLPConfig.Regex regex = LaunchProperties.getInstance().getRegex();
        if (view != null) {
            if (Utils.matchesRegex(regex.getPhoneNumber(), phoneNumber)) {
                view.showValidPhoneNumber();
            }
            else {
                view.showInvalidPhoneNumber();
            }
        }
    }

    /**
     * Shows loading before sending; the matching hideLoading happens in whichever callback the
     * service calls. The listener is passed as a WeakReference, so this argument holds no strong
     * reference to the presenter.
     */
    public void requestPin(String sessionId) {
        view.showLoading();
        Service.getPin(RegistrationHelper.createGetPinContainer(sessionId).getRequest(), new WeakReference<ServiceListener.GetPinListener>(this));
    }

    /**
     * Any non-empty PIN enables submit: "1" enables it and "" disables it. A null PIN changes
     * nothing.
     */
    public void onPinInputChanged(String pin) {
        if (pin != null) {
            if (pin.length() >= 1) {
                if (view != null) {
                    view.enableSubmitButton();
                }

            }
            else {
                if (view != null) {
                    view.disableSubmitButton();
                }
            }
        }
    }

    @Override
    public void onClientErrorMessage(String serviceName, String message) {
        view.hideLoading();
        if (view != null) {
            view.showErrorMessage(message);
        }
    }

    @Override
    public void onServerErrorMessage(String serviceName, String message) {
        view.hideLoading();
        if (view != null) {
            view.showServerError(message);
        }
    }

    @Override
    public void onGenericError(String serviceName) {
        view.hideLoading();
        if (view != null) {
            view.showServiceError();
        }
    }
}
