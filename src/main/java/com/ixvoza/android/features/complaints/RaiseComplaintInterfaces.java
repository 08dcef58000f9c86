package com.ixvoza.android.features.complaints;

/**
 * Contracts for the raise-complaint form. The invalid-email and description errors have their own
 * methods, separate from the general showError.
 */
public class RaiseComplaintInterfaces {

    public interface View {

    }

    public interface Presenter {

    }

    public interface RaiseComplaintView {


        void enableSend();

        void showInvalidEmail();

        void showNetworkError();

        void showFullScreenError();

        void showSubmitted(String message);

        void showLoading();

        void showError(String message);

        void showBackendError();

        void showTimeoutError();

        void showDescriptionError(String errorMessage);

        void disableSend();
    }

    public interface RaiseComplaintPresenter {

    }
}
