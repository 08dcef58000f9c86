/*
 * Declares the contract of a PIN validation screen: loading, expiry, lock and error messages,
 * filling the PIN field, toggling submit and reporting a validated security token. Presenter and
 * Model declare no methods.
 */
package com.ixvoza.android.features.registration;

public class ValidatePinInterfaces {
    public interface View {
        void showLoading();

        void hideLoading();

        void showPinExpired();

        void showConnectionError();

        void showServerErrorMessage(String message);

        void showLockedMessage(String message);

        void fillPin(String pin);

        void showTimeoutError();

        void enableSubmitButton();

        void disableSubmitButton();

        void showFullScreenError();

        void showPinValidated(String securityToken);
    }

    public interface Presenter {

    }

    public interface Model {

    }
}
