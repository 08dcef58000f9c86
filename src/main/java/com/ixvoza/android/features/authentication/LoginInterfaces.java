/*
 * Groups the login screen's view contract: callbacks that toggle the login control, report each
 * kind of error and go home; the model and presenter interfaces declare nothing.
 */
package com.ixvoza.android.features.authentication;

public class LoginInterfaces {

  public interface View {
    void enableLogin();
    void showNetworkError();
    void showRetry();
    void showServerError(String message);
    void showUsernameError(String message);
    void showErrorMessage(String message);
    void showPasswordError(String message);
    void navigateToHome();
    void showTimeoutError();
    void disableLogin();
  }

  public interface Model {

  }

  public interface Presenter {

  }
}
