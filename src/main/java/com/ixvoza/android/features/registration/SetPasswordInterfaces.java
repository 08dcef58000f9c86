/*
 * Declares the contract of the password-setting screen used for both registration and password
 * reset. SetPasswordPresenter uses it to show security questions, password checks, strength and
 * loading, and to navigate to login or home after saving. Presenter and Model declare no methods.
 */
package com.ixvoza.android.features.registration;

import com.ixvoza.android.features.registration.helper.SecurityQuestionsItem;

import java.util.List;

public class SetPasswordInterfaces {
    public interface View {
        void showSecurityQuestions(List<SecurityQuestionsItem> questions);

        void showSecurityQuestionsError();

        void showLoading();

        void hideLoading();

        void navigateToHome();

        void showServiceError();

        void showErrorMessage(String message);

        void showTimeoutError();

        void showConnectionError();

        void navigateToLogin();

        void showPasswordRequired();

        void hidePasswordRequired();

        void disableSaveButton();

        void showPasswordsMatch();

        void showPasswordMismatch();

        void showPasswordTooShort();

        void showPasswordTooWeak();

        /**
         * SetPasswordPresenter passes 33, 66 or 100 to these three strength methods.
         */
        void setStrengthWeak(int amount);

        void setStrengthMedium(int amount);

        void setStrengthStrong(int amount);

        void enableSaveButton();

        void showRegisterFailure(String message);

        void showResetFailure(String message);
    }

    public interface Presenter {

    }

    public interface Model {

    }
}
