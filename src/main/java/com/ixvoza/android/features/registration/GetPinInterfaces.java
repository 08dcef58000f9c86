package com.ixvoza.android.features.registration;

public class GetPinInterfaces {
    public interface View {
        void showNetworkError();

        void showServerError(String message);

        void showSessionError();

        void showErrorMessage(String message);

        void showGenericError();

        void showNoInternetError();

        void showPin(String pin);

        void showLoading();

        void hideLoading();

        void enableSubmitButton();

        void disableSubmitButton();

        void showRetryDialog();

        void showValidPhoneNumber();

        void showInvalidPhoneNumber();

        void showAccountLocked();
    }

    public interface Presenter {

    }

    public interface Model {

    }
}
