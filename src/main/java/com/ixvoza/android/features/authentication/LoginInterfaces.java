package com.ixvoza.android.features.authentication;

public class LoginInterfaces {

  public interface View {
    void showLoader();
    void hideLoader();
    void showRetry();
    void showUsernameError(String message);
    void showPasswordError(String message);
    void showErrorMessage(String message);
    void showInfoMessage(String message);
    void showForgotPassword();
    void showSignUp();
    void navigateToHome();
  }

  public interface Model {

  }

  public interface Presenter {

  }
}
