package com.ixvoza.android.features.complaints;

/**
 * Contracts for the raise-complaint form. Title and description validation errors have their own
 * methods, separate from the general showError.
 */
public class RaiseComplaintInterfaces {

    public interface View {

    }

    public interface Presenter {

    }

    public interface RaiseComplaintView {


        void showProgress();

        void showSubmitSuccess();

        void showCategories();

        void showReasons();

        void showTitleError(String errorMessage);

        void hideKeyboard();

        void showError(String message);

        void showSubmitting();

        void showFormContent();

        void showDescriptionError(String errorMessage);

        void showTitle();
    }

    public interface RaiseComplaintPresenter {

    }
}
