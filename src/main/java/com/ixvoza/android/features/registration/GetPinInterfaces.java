/*
 * Declares the contracts of the PIN request screen. GetPinPresenter calls the View methods: it
 * shows loading before a request, then in each service callback hides loading and either shows the
 * matching error or opens PIN validation. Presenter and Model declare no methods.
 */
package com.ixvoza.android.features.registration;

public class GetPinInterfaces {
    public interface View {
        void showNetworkError();

        void showServerError(String message);

        void showServiceError();

        void showErrorMessage(String message);

        void showTimeoutError();

        void showClientFailure();

        void openValidatePin(String pin);

        void showLoading();

        void hideLoading();

        void enableSubmitButton();

        void disableSubmitButton();

        void hideErrorBox();

        void showValidPhoneNumber();

        void showInvalidPhoneNumber();

        void showServerFailure();
    }

    public interface Presenter {

    }

    public interface Model {

    }
}
