/*
 * Defines the callbacks Service reports back to, one per operation, each pairing a success method
 * that receives a model built from the response with an error method. All of them extend
 * BaseServiceListener, whose getContext Service uses for completeRequest and error dispatch. The
 * listeners themselves are also handed to ErrorModel for HTTP and transport errors.
 */
package com.ixvoza.android.service.dxl;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.dxl.registration.business.GetPinModel;
import com.ixvoza.android.features.dxl.registration.business.RegisterModel;
import com.ixvoza.android.features.dxl.registration.business.ResetPasswordModel;
import com.ixvoza.android.features.dxl.registration.business.ValidatePinModel;

public class ServiceListener {
    public interface RegisterListener extends BaseServiceListener {

        void onRegistered(RegisterModel model);

        /**
         * Called only for a fault inside a 2xx register body. Non-2xx replies and network failures
         * go through ErrorModel instead.
         */
        void onRegisterError(ErrorModel errorModel);
    }

    public interface ResetPasswordListener extends BaseServiceListener {
        void onPasswordReset(ResetPasswordModel resetPasswordModel);

        void onResetPasswordError(ErrorModel errorModel);
    }

    public interface ValidatePinListener extends BaseServiceListener {
        void onValidatePinError(ErrorModel errorModel);

        void onPinValidated(ValidatePinModel validatePinModel);
    }

    public interface GetPinListener extends BaseServiceListener {
        void onPinReceived(GetPinModel getPinModel);

        void onGetPinError(ErrorModel errorModel);
    }

    public interface LoginCredentialsListener extends BaseServiceListener {
        void onLoginSuccess(LoginModel loginModel);

        /**
         * Service calls this only when the LoginModelContainer has no login request. Rejected or
         * failed logins are reported through ErrorModel with this listener.
         */
        void onLoginError(ErrorModel errorModel);
    }
}
