package com.ixvoza.android.features.registration;

import com.ixvoza.android.features.registration.helper.SecurityQuestionsItem;

import java.util.List;

public class SetPasswordInterfaces {
    public interface View {
        void showSecurityQuestions(List<SecurityQuestionsItem> questions);

        void showSecurityQuestionsError();

        void showLoading();

        void hideLoading();

        void showErrorDialog();

        void showResetError();

        void showErrorMessage(String message);

        void showLoginError();

        void showUnknownError();

        void navigateToLogin();

        void showPasswordRequired();

        void hidePasswordRequired();

        void showPasswordNotSet();

        void showPasswordsMatchError();

        void showPasswordMismatch();

        void showPasswordTooShort();

        void showPasswordTooWeak();

        void setStrengthWeak(int amount);

        void setStrengthMedium(int amount);

        void setStrengthStrong(int amount);

        void showSuccessState();

        void showRegisterFailure(String message);

        void showResetFailure(String message);
    }

    public interface Presenter {

    }

    public interface Model {

    }
}
