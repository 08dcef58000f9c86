/*
 * Drives the password-setting screen for both new registrations and password resets. It loads
 * security questions from launch properties, rates password strength with Zxcvbn, checks the
 * confirmation field, and then calls the register or reset service. On success, the username and
 * password held in the credentials field since submission are stored as JSON in preferences, and a
 * login is started through AccountManager. That login's callbacks finally navigate to login or
 * home. Failures reported under the service name SERVICE_LOGIN_CREDENTIALS send the user to login
 * instead of showing an error.
 */
package com.ixvoza.android.features.registration.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.dxl.registration.business.RegisterModel;
import com.ixvoza.android.features.dxl.registration.business.ResetPasswordModel;
import com.ixvoza.android.features.registration.SetPasswordInterfaces;
import com.ixvoza.android.features.registration.helper.SecurityQuestionsItem;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.dxl.Service;
import com.ixvoza.android.service.dxl.ServiceListener;
import com.ixvoza.android.service.dxl.requests.RegisterRequest;
import com.ixvoza.android.service.dxl.requests.ResetPasswordRequest;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.service.model.ResponseLPPageItem;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.Journeys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SetPasswordPresenter extends BasePresenter implements SetPasswordInterfaces.Presenter,
        ServiceListener.ResetPasswordListener,
        ServiceListener.RegisterListener,
        ServiceListener.LoginCredentialsListener {

    private SetPasswordInterfaces.View view;
    /**
     * Filled by submitPasswordReset or submitRegistration before the service call and read in
     * onPasswordReset or onRegistered, so a success callback stores the values from the most
     * recent submission.
     */
    private LoginCredentials credentials;

    /**
     * The context must implement SetPasswordInterfaces.View, otherwise the cast throws
     * ClassCastException.
     */
    public SetPasswordPresenter(Context context) {
        this.context = context;
        this.view = (SetPasswordInterfaces.View) context;
        this.credentials = new LoginCredentials();
    }

    /**
     * Passed as the third argument to AccountManager.handleSuccessLogin; it navigates to login and
     * then hides loading.
     */
    private Runnable createLoginSuccessAction() {
        return new Runnable() {
            @Override
            public void run() {
                view.navigateToLogin();
                view.hideLoading();

            }
        };
    }

    /**
     * Passed as the second argument to AccountManager.handleSuccessLogin; it navigates to home and
     * then hides loading.
     */
    private Runnable createLoginFailureAction() {
        return new Runnable() {
            @Override
            public void run() {
                view.navigateToHome();
                view.hideLoading();
            }
        };
    }

    public void validateNewPassword(String password, String confirmPassword, boolean foundWeakness) {
        // The checks run only when the password has at least two characters and the confirmation
        // is non-empty.
        if (password != null && confirmPassword != null && confirmPassword.length() > 0 && password.length() > 1) {
            if (password.equals(confirmPassword)) {
                view.showPasswordsMatch();
            }
            else if (!foundWeakness) {
                view.showPasswordTooWeak();
            }
            else {
                view.showPasswordTooShort();
            }
        }
        else if (confirmPassword.length() < 0) {
            view.showPasswordTooShort();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Login errors show no message; the user is sent to login and loading is hidden.
     */
    @Override
    public void onLoginError(ErrorModel errorModel) {
        view.navigateToLogin();
        view.hideLoading();
    }

    /**
     * Builds one SecurityQuestionsItem per page item, copying key and value in page order. If the
     * page is absent nothing is shown, and an empty page shows an empty list.
     */
    public void loadSecurityQuestions() {
        List<SecurityQuestionsItem> securityQuestions = new ArrayList<>();

        if (LaunchProperties.getInstance().findPage(LaunchProperties.securityQuestionsPage) != null) {
            List<ResponseLPPageItem> items = LaunchProperties.getInstance().findPage(LaunchProperties.securityQuestionsPage).getItems();

            for (ResponseLPPageItem item : items) {
                securityQuestions.add(new SecurityQuestionsItem(item.getKey(), item.getValue()));
            }

            view.showSecurityQuestions(securityQuestions);

        }
    }

    @Override
    public void onServerFailure(String serviceName) {
        if (view != null) {
            view.hideLoading();
            // A failure of the SERVICE_LOGIN_CREDENTIALS call sends the user to login, while other
            // services show a generic service error. The same split repeats in the error callbacks
            // below, except for connection errors.
            if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
                view.navigateToLogin();
            }
            else {
                view.showServiceError();
            }
        }
    }

    @Override
    public void onClientFailure(String serviceName) {
        if (view != null) {
            view.hideLoading();
            // Here the non-login case shows the security questions error rather than a service
            // error.
            if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
                view.navigateToLogin();
            }
            else {
                view.showSecurityQuestionsError();
            }
        }
    }

    @Override
    public void onConnectionError(String serviceName) {
        // Connection errors ignore the service name and always show the connection error.
        if (view != null) {
            view.hideLoading();
            view.showConnectionError();
        }
    }

    @Override
    public void onServerErrorMessage(String serviceName, String message) {
        if (view != null) {
            view.hideLoading();
            if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
                view.navigateToLogin();
            }
            else {
                view.showErrorMessage(message);
            }
        }
    }

    @Override
    public void onGenericError(String serviceName) {
        if (view != null) {
            view.hideLoading();
            if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
                view.navigateToLogin();
            }
            else {
                view.showServiceError();
            }
        }
    }

    @Override
    public void onTimeoutError(String serviceName) {
        if (view != null) {
            view.hideLoading();
            if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
                view.navigateToLogin();
            }
            else {
                view.showTimeoutError();
            }
        }
    }

    @Override
    public void onClientErrorMessage(String serviceName, String message) {
        if (view != null) {
            view.hideLoading();
            if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
                view.navigateToLogin();
            }
            else {
                view.showErrorMessage(message);
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Input that fails the configured password rule is rated weak at 33 without being measured.
     * Otherwise the Zxcvbn score, from 0 to 4, picks the bar: 0 gives weak at 33, 1 to 3 give
     * medium at 66, and 4 gives strong at 100. For example, a score of 2 calls
     * setStrengthMedium(66).
     */
    public void checkPasswordStrength(String input) {
        ResponseLPConfig.Regex regex = LaunchProperties.getInstance().getRegex();
        if (Utils.matchesRegex(regex.getPasswordRule(), input)) {
            Strength strength = new Zxcvbn().measure(input);
            if (strength != null) {
                if (strength.getScore() < 1) {
                    view.setStrengthWeak(33);
                }
                else if (strength.getScore() >= 1 && strength.getScore() <= 3) {
                    view.setStrengthMedium(66);
                }
                else {
                    view.setStrengthStrong(100);
                }
            }
        }
        else {
            view.setStrengthWeak(33);
        }
    }

    public void onPasswordTextChanged(String newText) {
    }

    /**
     * Starts the follow-up login with a weak reference to this presenter; its result arrives in
     * onLoginSuccess or onLoginError.
     */
    public void loadAccountCredentials() {
        AccountManager manager = new AccountManager();
        manager.login(new WeakReference<ServiceListener.LoginCredentialsListener>(this));
    }

    /**
     * When both fields are non-empty, equal texts show a match; different texts show a mismatch if
     * foundWeakness is false and "too short" if it is true. An empty confirmation shows "too
     * short". For example, ("abc", "abd", false) shows a mismatch and ("abc", "", false) shows
     * "too short".
     */
    public void validatePasswords(String password, String confirmPassword, boolean foundWeakness) {
        if (password != null && confirmPassword != null && confirmPassword.length() > 0 && password.length() > 0) {
            if (password.equals(confirmPassword)) {
                view.showPasswordsMatch();
            }
            else if (!foundWeakness) {
                view.showPasswordMismatch();
            }
            else {
                view.showPasswordTooShort();
            }
        }
        else if (confirmPassword.length() == 0) {
            view.showPasswordTooShort();
        }
    }

    /**
     * An empty confirmation shows the required notice; any other text hides it.
     */
    public void validateConfirmation(String confirmation) {
        if (confirmation.length() == 0) {
            view.showPasswordRequired();
        }
        else {
            view.hidePasswordRequired();
        }
    }

    /**
     * Loading is shown only when a view exists. The credentials are cached before the call so that
     * onPasswordReset can store them.
     */
    public void submitPasswordReset(String password, String id, String userId) {
        if (view != null) {
            view.showLoading();
        }
        credentials.setUsername(userId);
        credentials.setPassword(password); //Pre cache password
        //Call reset service
        ResetPasswordRequest request = new ResetPasswordRequest();
        ResetPasswordRequest requestModel = request.buildResetPasswordRequest(password, id, userId);
        Service.resetPassword(requestModel, userId, new WeakReference<ServiceListener.ResetPasswordListener>(this));
    }

    /**
     * Same steps as the reset, but through the register service, whose result arrives in
     * onRegistered.
     */
    public void submitRegistration(String password, String id, String userId, String question, String securityQuestionAnswer1, String confirmation) {
        if (view != null) {
            view.showLoading();
        }
        credentials.setUsername(userId);
        credentials.setPassword(password); //Pre cache password
        //Call register service
        RegisterRequest request = new RegisterRequest();
        RegisterRequest requestModel = request.buildRegisterRequest(password, id, userId);
        Service.register(requestModel, new WeakReference<ServiceListener.RegisterListener>(this));
    }

    @Override
    public void onPasswordReset(ResetPasswordModel resetPasswordModel) {
        // A non-null result gets the cached credentials attached, then the cache is cleared and
        // the same JSON is written under both ACC_DATA and ACC_DATA_FINGERPRINT before the
        // follow-up login starts. A null result shows a reset failure.
        if (view != null) {
            view.hideLoading();
            if (resetPasswordModel != null) {
                resetPasswordModel.setCredentials(credentials);
                CacheManager.clear();
                Preferences.putString("ACC_DATA", new Gson().toJson(resetPasswordModel.getCredentials(), LoginCredentials.class));
                Preferences.putString("ACC_DATA_FINGERPRINT",
                        new Gson().toJson(resetPasswordModel.getCredentials(), LoginCredentials.class)); //Cache FINGERPRINT credentials
                // Runs last, after storage, so the navigation done by the login callbacks happens
                // only once the credentials are saved.
                loadAccountCredentials();
            }
            else {
                final String errorMessage = resetPasswordModel != null ? resetPasswordModel.getDescription() : "";
                view.showResetFailure(errorMessage);
            }
        }
    }

    @Override
    public void onRegistered(RegisterModel registerModel) {
        if (view != null) {
            view.hideLoading();
            // Same storage and login steps as onPasswordReset, plus a journey step recorded with
            // the value 8 before the cache is cleared.
            if (registerModel != null) {
                registerModel.setCredentials(credentials);
                Journeys.trackJourneyStep(8);
                CacheManager.clear();
                Preferences.putString("ACC_DATA", new Gson().toJson(registerModel.getCredentials(), LoginCredentials.class));
                Preferences.putString("ACC_DATA_FINGERPRINT",
                        new Gson().toJson(registerModel.getCredentials(), LoginCredentials.class)); //Cache FINGERPRINT credentials
                loadAccountCredentials();
            }
            else {
                view.showRegisterFailure("");
            }
        }
    }

    @Override
    public void onLoginSuccess(LoginModel model) {
        // Hands the login result to AccountManager together with the two navigation actions built
        // above; which action runs is decided there.
        AccountManager.handleSuccessLogin(model, createLoginFailureAction(), createLoginSuccessAction());
    }

    /**
     * Both error callbacks hide loading and show the error model's message, or an empty message
     * when the model is null.
     */
    @Override
    public void onResetPasswordError(ErrorModel model) {
        if (view != null) {
            view.hideLoading();
            final String message = model != null ? model.getMessage() : "";
            view.showErrorMessage(message);
        }
    }

    @Override
    public void onRegisterError(ErrorModel model) {
        if (view != null) {
            view.hideLoading();
            final String message = model != null ? model.getMessage() : "";
            view.showErrorMessage(message);
        }
    }

    /**
     * A true couldDisplayStatus enables save and a false one disables it; nothing happens without
     * a view.
     */
    public void setSecurityStatus(boolean couldDisplayStatus, boolean couldSaveAnswer) {
        if (view != null) {
            if (couldDisplayStatus) {
                view.enableSaveButton();
            }
            else {
                view.disableSaveButton();
            }
        }
    }
}
