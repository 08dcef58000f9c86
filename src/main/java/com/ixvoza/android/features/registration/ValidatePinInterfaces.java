package com.ixvoza.android.features.registration;

public class ValidatePinInterfaces {
    public interface View {
        void showLoading();

        void hideLoading();

        void showPinExpired();

        void clearPinField();

        void showAttemptsRemaining(String remaining);

        void showLockedMessage(String message);

        void showServiceError(String message);

        void showGenericError();

        void enableSubmitButton();

        void disableSubmitButton();

        void showResendButton();

        void showPinValidated(String securityToken);
    }

    public interface Presenter {

    }

    public interface Model {

    }
}
