/*
 * Turns login attempts from the screen into service calls and maps each outcome onto one call on
 * the screen's view interface. The constructor casts the given Context to LoginInterfaces.View, so
 * the context and the view are the same activity. login sends the normalized username and the
 * password to Service, with this presenter as listener. The service then calls back one listener
 * method. Those methods show field errors, error dialogs or a retry, or, on a valid result, cache
 * the token and credentials and move to the home screen.
 */
package com.ixvoza.android.features.authentication.presenter;

import android.content.Context;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.LoginInterfaces;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.features.authentication.helper.LoginServiceHelper;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.dxl.Service;
import com.ixvoza.android.service.dxl.ServiceListener;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class LoginPresenter extends BasePresenter implements LoginInterfaces.Presenter, ServiceListener.LoginCredentialsListener
{

    /**
     * The same object as the context, held for the presenter's whole life; every callback reports
     * through it.
     */
    private LoginInterfaces.View view;

    public LoginPresenter(Context context)
    {
        this.context = context;
        // Throws ClassCastException if the context does not implement LoginInterfaces.View.
        view = (LoginInterfaces.View) context;
    }

    /**
     * Dismisses the progress dialog before any error UI so the error is not hidden behind it.
     * Codes 801 and 803 mark the username field, 802 and 804 the password field, and 805 marks
     * both. Code 806 shows the server's own message text. Any other code, or a null model, offers
     * a retry dialog.
     */
    private void handleError(ErrorModel errorModel)
    {
        Dialogs.dismissProgressDialog();
        if (null != errorModel)
        {
            switch (errorModel.getStatusCode())
            {
                case 801:
                    view.showUsernameError(LaunchProperties.getInstance().getFaultValue("invalidUsername"));
                    break;
                case 802:
                    view.showPasswordError(LaunchProperties.getInstance().getFaultValue("invalidPassword"));
                    break;
                case 803:
                    view.showUsernameError(LaunchProperties.getInstance().getFaultValue("invalidUsername"));
                    break;
                case 804:
                    view.showPasswordError(LaunchProperties.getInstance().getFaultValue("invalidPassword"));
                    break;
                case 805:
                    view.showUsernameError(LaunchProperties.getInstance().getFaultValue("invalidUsername"));
                    view.showPasswordError(LaunchProperties.getInstance().getFaultValue("invalidPassword"));
                    break;
                case 806:
                    view.showErrorMessage(errorModel.getMessage());
                    break;
                default:
                    view.showRetry();
                    break;
            }
        }
        else
        {
            view.showRetry();
        }
    }

    private void handleLoginModel(final LoginModel loginModel)
    {
        // A null model, a null validity, or any validity other than VALID or INVALID leaves the
        // screen unchanged.
        if (loginModel != null && loginModel.getValidity() != null)
            switch (loginModel.getValidity())
            {
                case VALID:
                    // A VALID result with a blank access token is treated as a failure and offers
                    // a retry instead of navigating.
                    if (!Utils.isBlank(loginModel.getAccessToken()))
                    {
                        CacheManager.setToken(loginModel.getAccessToken());
                        CacheManager.cacheLoginModel(loginModel);
                        // save credentials for fingerprint login
                        Preferences.putString("ACC_DATA", new Gson().toJson(loginModel.getCredentials(), LoginCredentials.class));
                        Preferences.putString("ACC_DATA_FINGERPRINT", new Gson().toJson(loginModel.getCredentials(), LoginCredentials.class));
                        // Navigation happens only after the token and the login model have been
                        // cached.
                        view.navigateToHome();
                    }
                    else view.showRetry();
                    break;
                case INVALID:
                    view.showErrorMessage(context.getString(R.string.login_popup_username_password_invalid));
                    break;
                default:
                    break;
            }
    }

    /**
     * The login button is enabled only when both fields are non-blank. The screen calls this after
     * every edit to either field and again on resume.
     */
    public void validateInputs(EditText usernameText, EditText passwordText)
    {
        if (Utils.isBlank(usernameText.getText().toString()) || Utils.isBlank(passwordText.getText().toString()))
        {
            view.disableLogin();
        }
        else view.enableLogin();
    }

    @Override
    public void onClientFailure(String data)
    {
        view.showErrorMessage(Utils.getLaunchProperty("", ""));
    }

    @Override
    public void onGenericError(String data)
    {
        view.showRetry();
    }

    public void login(String username, String password)
    {
        // The service gets only a weak reference to this presenter, so the request does not keep
        // it alive. The outcome arrives through whichever listener method matches it.
        Service.loginCredentials(LoginServiceHelper.createLoginModelContainer(
                LoginServiceHelper.LoginType.LOGIN_TYPE_NORMAL,
                Utils.normalizeMsisdn(username),
                password
        ), new WeakReference<ServiceListener.LoginCredentialsListener>(this), true);
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    @Override
    public void onTimeoutError(String data)
    {
        view.showTimeoutError();
    }

    @Override
    public void onLoginSuccess(LoginModel loginModel)
    {
        handleLoginModel(loginModel);
    }

    @Override
    public void onLoginError(ErrorModel errorModel)
    {
        handleError(errorModel);
    }

    @Override
    public void onConnectionError(String data)
    {
        view.showNetworkError();
    }

    @Override
    public void onServerErrorMessage(String code, String message)
    {
        view.showServerError(message);
    }

    @Override
    public void onClientErrorMessage(String code, String message)
    {
        view.showErrorMessage(message);
    }

    @Override
    public void onServerFailure(String data)
    {
        view.showServerError(Utils.getLaunchProperty("", ""));
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onDestroy()
    {
    }
}
