/*
 * Login screen that binds the fields and buttons and keeps the login button enabled only while
 * both fields have text. Logins go through LoginPresenter. super.onCreate must run before
 * bindViews, because it sets the layout and creates the presenter that the views and listeners
 * use. The presenter answers through this class's view methods. Field errors pop up beside the
 * fields with a fade-in. Error dialogs carry a retry action that repeats performLogin. Success
 * opens HomeActivity and finishes this screen. The fingerprint button appears only when its
 * preference flag is set; a successful scan logs in with the credentials the presenter stored
 * under ACC_DATA_FINGERPRINT.
 */
package com.ixvoza.android.features.authentication.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.authentication.LoginInterfaces;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.authentication.presenter.LoginPresenter;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.registration.view.GetPinActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomEditText;
import com.ixvoza.android.utils.custom.CustomInfoPopup;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class LoginActivity extends BaseActivity implements LoginInterfaces.View
{

    /**
     * Package-private view fields, assigned in bindViews and null until onCreate has run it.
     */
    Button loginButton, registerButton, forgotPassButton;
    CustomInfoPopup usernamePopup, passwordPopup;
    CustomEditText usernameField, passwordField;
    TextView notRegisteredText, usernameHeadText, passwordHeadText;
    RelativeLayout blackBox;
    LinearLayout touchIdButton;

    private void disableLoginButton()
    {
        loginButton.setEnabled(false);
        loginButton.setEnabled(false);
    }

    private void enableLoginButton()
    {
        loginButton.setEnabled(true);
        loginButton.setEnabled(true);
    }

    /**
     * Shows the progress dialog, which the presenter dismisses when a login error arrives. Hides
     * both field popups and the black box so earlier errors do not stay on screen. Deactivates and
     * deselects both fields. Then passes the raw field text to the presenter, which normalizes the
     * username itself.
     */
    private void performLogin()
    {
        Dialogs.showProgress(this);
        usernamePopup.setVisibility(View.GONE);
        passwordPopup.setVisibility(View.GONE);
        blackBox.setVisibility(View.GONE);
        usernameField.deactivate();
        passwordField.deactivate();
        usernameField.deselect();
        passwordField.deselect();
        ((LoginPresenter) presenter).login(usernameField.getText().toString(), passwordField.getText().toString());
    }

    /**
     * The retry action reads the fields only when it runs, so edits made before pressing retry are
     * used.
     */
    private Runnable createLoginRetryAction()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                performLogin();
            }
        };
    }

    /**
     * Builds the action that logs in with the credentials stored for fingerprint login
     */
    private Runnable createFingerprintLoginAction()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                Dialogs.showProgress(LoginActivity.this);
                // Reads the credentials JSON written by LoginPresenter after the last successful
                // login and sends them through the same login path as a typed login.
                LoginCredentials loginCredentials = new Gson().fromJson(Preferences.getString("ACC_DATA_FINGERPRINT"), LoginCredentials.class);
                ((LoginPresenter) presenter).login(loginCredentials.getUsername(), loginCredentials.getPassword());
            }
        };
    }

    /**
     * Replaces the static title set in bindViews and all button and field texts with values
     * resolved from the loginPage and fingerprint property groups. It must run after bindViews
     * because it uses the bound views. The touch text is prefixed with three spaces.
     */
    private void bindLabels()
    {
        ((TextView) findViewById(R.id.textScreenTitle)).setText(resolveString(LaunchProperties.loginPage, "login_tx_header"));
        notRegisteredText.setText(resolveString(LaunchProperties.loginPage, "login_tx_not_registered"));
        usernameHeadText.setText(resolveString(LaunchProperties.loginPage, "login_lb_username"));
        passwordHeadText.setText(resolveString(LaunchProperties.loginPage, "login_lb_password"));
        loginButton.setText(resolveString(LaunchProperties.loginPage, "login_bt_log_in"));
        registerButton.setText(resolveString(LaunchProperties.loginPage, "login_bt_register"));
        forgotPassButton.setText(resolveString(LaunchProperties.loginPage, "login_tx_forgot_pass"));
        usernameField.setHint(resolveString(LaunchProperties.loginPage, "login_ht_username_hint"));
        passwordField.setHint(resolveString(LaunchProperties.loginPage, "login_ht_password_hint"));
        ((TextView) findViewById(R.id.touch_id_txt)).setText("   " + resolveString(LaunchProperties.fingerprint, "login_with_touch_tx"));
    }

    private void configureSoftInput()
    {
        // Keeps the soft keyboard hidden when the screen is entered; it runs on every resume, not
        // only on creation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void enableLogin()
    {
        enableLoginButton();
    }

    /**
     * Called by BaseActivity.onCreate: sets the layout and creates the presenter before onCreate
     * binds the views.
     */
    @Override
    public void initContentView()
    {
        setContentView(R.layout.act_login);
        initPresenter();
    }

    public void initPresenter()
    {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void showRetry()
    {
        // Offers a retry of performLogin with whatever the fields hold when the user chooses it.
        Dialogs.showDialogError(this, createLoginRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
    }

    @Override
    public void showServerError(String message)
    {
        Dialogs.showDialogErrorWithMessage(LoginActivity.this, message, createLoginRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showUsernameError(String message)
    {
        // Sets the popup text, makes the popup visible, activates the field and fades the popup
        // in. The popup is hidden again when the field regains focus or when the next login
        // starts.
        usernamePopup.setMainTxt(message);
        usernamePopup.setVisibility(View.VISIBLE);
        usernameField.activate();
        fadeIn(usernamePopup);
    }

    @Override
    public void showErrorMessage(String message)
    {
        // Records a page view, then shows the message in the black box inside the container layout
        // instead of in a dialog.
        OmnitureTags.trackPageView(2);
        Utils.showBlackBox(findViewById(com.lorrania.vov.R.id.container), message);
    }

    @Override
    public void showPasswordError(String message)
    {
        passwordPopup.setMainTxt(message);
        passwordPopup.setVisibility(View.VISIBLE);
        passwordField.activate();
        fadeIn(passwordPopup);
    }


    /**
     * Needs the layout set by initContentView. Starts with both popups and the black box hidden
     * and wires every listener. The fingerprint flag is read only here, so a change to it shows
     * only after the activity is recreated.
     */
    public void bindViews()
    {
        usernameField = (CustomEditText) findViewById(R.id.username_txt);
        passwordField = (CustomEditText) findViewById(R.id.password_txt);
        loginButton = (Button) findViewById(R.id.btnLogin);
        registerButton = (Button) findViewById(R.id.btnRegister);
        forgotPassButton = (Button) findViewById(R.id.forgotPass_btn);
        usernamePopup = (CustomInfoPopup) findViewById(R.id.username_pop);
        passwordPopup = (CustomInfoPopup) findViewById(R.id.password_pop);
        CoordinatorLayout rootLayout = (CoordinatorLayout) findViewById(com.lorrania.vov.R.id.container);
        blackBox = (RelativeLayout) findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        TextView txtBlackBox = (TextView) findViewById(al.myvodafone.android.R.id.txtBlackBox);
        notRegisteredText = (TextView) findViewById(R.id.not_registered_txt);
        usernameHeadText = (TextView) findViewById(R.id.username_head_txt);
        passwordHeadText = (TextView) findViewById(R.id.password_head_txt);
        usernamePopup.setVisibility(View.GONE);
        passwordPopup.setVisibility(View.GONE);
        blackBox.setVisibility(View.GONE);
        touchIdButton = (LinearLayout) findViewById(R.id.touch_id_btn);
        ((TextView) findViewById(R.id.textScreenTitle)).setText(getString(R.string.act_loging_header));
        // Focus is cleared from both fields after the request has started.
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Journeys.trackJourneyStep(15);
                OmnitureTags.trackPageView(34);
                performLogin();
                usernameField.clearFocus();
                passwordField.clearFocus();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Journeys.trackJourneyStep(16);
                OmnitureTags.trackPageView(36);
                navigateToGetPin(true);
            }
        });

        // Both text watchers revalidate both fields, so a change to either one updates the button
        // state.
        usernameField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                ((LoginPresenter) presenter).validateInputs(usernameField, passwordField);
            }
        });

        usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The popup is hidden only when the field gains focus; losing focus leaves it as
                // it is.
                if (View.VISIBLE == usernamePopup.getVisibility() && hasFocus)
                    usernamePopup.setVisibility(View.GONE);
            }
        });

        passwordField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                ((LoginPresenter) presenter).validateInputs(usernameField, passwordField);
            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (View.VISIBLE == passwordPopup.getVisibility() && hasFocus)
                    passwordPopup.setVisibility(View.GONE);
            }
        });

        forgotPassButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OmnitureTags.trackPageView(35);
                navigateToGetPin(false);
            }
        });

        if (Preferences.getBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE"))
        {
            touchIdButton.setVisibility(View.VISIBLE);
            touchIdButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FingerPrintAuthHelper fingerPrintAuthHelper = new FingerPrintAuthHelper();
                    // On a successful scan the helper runs the fingerprint login action; the
                    // fourth argument is passed as null.
                    fingerPrintAuthHelper
                            .startCheckWithCallbacks(
                                    LoginActivity.this,
                                    FingerPrintAuthHelper.CheckType.CHECK_TYPE_LOGIN_SCAN,
                                    createFingerprintLoginAction(), null);
                }
            });
        }
        else
        {
            touchIdButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTimeoutError()
    {
        Dialogs.showDialogError(this, createLoginRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void disableLogin()
    {
        disableLoginButton();
    }

    @Override
    public void showNetworkError()
    {
        Dialogs.showDialogError(this, createLoginRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    /**
     * Revalidates the inputs because the fields may hold text restored from before. Then, if
     * Utils.getValidCredentials returns a pair, it fills the username from index 0 and the
     * password from index 1. The stored pair is cleared right after, so it prefills the fields
     * only once. The setText calls fire the text watchers, which revalidate again.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        OmnitureTags.trackPageView(1);
        hideLogo();
        configureSoftInput();
        ((LoginPresenter) presenter).validateInputs(usernameField, passwordField);
        blackBox.setVisibility(View.GONE);
        usernameField.clearFocus();
        passwordField.clearFocus();
        String[] storedCredentials = Utils.getValidCredentials(LoginActivity.this);
        if (null != storedCredentials)
        {
            usernameField.setText(storedCredentials[0]);
            passwordField.setText(storedCredentials[1]);
            Utils.clearStoredCredentials(LoginActivity.this);
        }

    }

    /**
     * Both branches open GetPinActivity; only IS_REGISTER_PROCESS differs, true from the register
     * button and false from forgot password.
     */
    private void navigateToGetPin(boolean isRegister)
    {
        Bundle args = new Bundle();
        if (isRegister)
        {
            args.putBoolean("IS_REGISTER_PROCESS", true);
            launchActivityWithExtras(GetPinActivity.class, args);
        }
        else
        {
            args.putBoolean("IS_REGISTER_PROCESS", false);
            launchActivityWithExtras(GetPinActivity.class, args);
        }
    }

    private void fadeIn(View view)
    {
        // Fades from alpha 0 to 1 over 800 ms. setAnimation attaches the animation so it runs when
        // the view is next drawn, which follows the visibility change made just before.
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(800);
        view.setAnimation(fadeInAnimation);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindViews();
        bindLabels();
        Journeys.trackJourneyStep(3);
        Journeys.trackJourneyStep(4);
    }

    @Override
    public void navigateToHome()
    {
        launchActivity(HomeActivity.class);
        // finish removes the login screen, so going back from home does not return to it.
        finish();
    }

    /**
     * Hides its view when the animation ends; the constructor leaves view null, so it must be
     * assigned before the listener is attached.
     */
    static class HideViewOnAnimationEnd implements Animation.AnimationListener {
        View view;

        HideViewOnAnimationEnd() {
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.GONE);
        }
    }
}
