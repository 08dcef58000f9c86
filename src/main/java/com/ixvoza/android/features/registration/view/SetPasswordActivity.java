/*
 * Runs the screen where a user enters a new password twice and picks a security question with an
 * answer, in registration or password-reset mode chosen by an intent extra. Text watchers, focus
 * listeners and clicks pass the input to SetPasswordPresenter. The presenter answers through the
 * View callbacks, which set the shared flags passwordsMatch and weakPassword and update the
 * popups, the strength bar and the save button. A save tap, or a retry from an error dialog,
 * submits either a full registration or a password reset with the stored password, pin and
 * username. Failures appear in the black box area, and navigateToHome or navigateToLogin open the
 * next screen.
 */
package com.ixvoza.android.features.registration.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.home.view.MaskPasswordTransformationMethod;
import com.ixvoza.android.features.registration.SetPasswordInterfaces;
import com.ixvoza.android.features.registration.helper.SecurityQuestionsItem;
import com.ixvoza.android.features.registration.presenter.SetPasswordPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomEditText;
import com.ixvoza.android.utils.custom.CustomInfoPopup;
import com.ixvoza.android.utils.custom.CustomMovementMethod;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for setting a new password and security answer, used by both the registration and the password reset process
 */
public class SetPasswordActivity extends BaseActivity implements SetPasswordInterfaces.View {

    /**
     * Chooses the mode for the whole screen: which string pages label the views, which page views
     * are tracked, and whether save submits a registration or a password reset.
     */
    boolean isRegisterProcess;
    LinearLayout parentLayout;
    TextView titleText, enterPasswordText, confirmPasswordLabel, securityQuestionText, resendText;
    Button goBackButton, saveButton;
    CustomEditText passwordInput, confirmPasswordInput, securityAnswerInput;
    ProgressBar progressBar;
    Spinner questionsSpinner;
    String selectedQuestion, selectedQuestionId;
    CustomInfoPopup passwordPopup, confirmPasswordPopup, answerPopup;
    RelativeLayout blackBoxLayout;
    TextView blackBoxText;
    /**
     * These hold the latest text of each input, copied in by the text watchers so that submit and
     * validation calls never read the views directly.
     */
    String securityAnswer = "";
    String password = "";
    String confirmPasswordValue = "";
    /**
     * Stays null when the extra is absent, unlike username, which keeps its empty default.
     */
    String pin;
    String username = "";
    Bundle extras;
    /**
     * passwordsMatch is set by the presenter's match callbacks and answerFilled by the answer
     * watcher, and both are passed to the presenter by updateSaveState. weakPassword is set by the
     * strength callbacks and blocks submission in the save click.
     */
    boolean passwordsMatch, answerFilled, weakPassword = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Per initContentView's own comment, the base onCreate creates the presenter here, so it
        // exists before initViews calls loadSecurityQuestions and adds the watchers.
        super.onCreate(savedInstanceState);

        // Extras are read before initViews because initViews branches on isRegisterProcess. With
        // no extras the screen stays in reset mode with an empty username and a null pin.
        if (getIntent() != null && getIntent().getExtras() != null){
            extras = getIntent().getExtras();
            if (extras.containsKey("IS_REGISTER_PROCESS")) {
                isRegisterProcess = extras.getBoolean("IS_REGISTER_PROCESS");
            }

            if (extras.containsKey("USERNAME")){
                username = extras.getString("USERNAME");
            }

            if (extras.containsKey("PIN")){
                pin = extras.getString("PIN");
            }
        }

        weakPassword = false;
        initViews();
        Journeys.trackJourneyStep(7);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each mode reports its own page view every time the screen resumes, not only on first
        // creation.
        if (isRegisterProcess) {
            OmnitureTags.trackPageView(7);
        } else {
            OmnitureTags.trackPageView(127);
        }
        hideLogo();
    }

    /**
     * Called by BaseActivity.onCreate: sets the layout and creates the presenter before onCreate
     * binds the views.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.act_set_password);
        initPresenter();
    }

    public void initPresenter() {
        presenter = new SetPasswordPresenter(this);
    }

    public void initViews() {
        parentLayout = ((LinearLayout) findViewById(R.id.parentLayout));
        // Moves focus off the input fields so that no field starts focused with its keyboard open.
        focusParentLayout();

        titleText = (TextView) findViewById(R.id.textScreenTitle);
        passwordPopup = (CustomInfoPopup) findViewById(R.id.password_pop);
        confirmPasswordPopup = (CustomInfoPopup) findViewById(R.id.confirm_password_pop);
        answerPopup = (CustomInfoPopup) findViewById(R.id.answer_pop);

        enterPasswordText = (TextView) findViewById(R.id.enter_new_password);
        confirmPasswordLabel = (TextView) findViewById(R.id.confirm_new_password);
        securityQuestionText = (TextView) findViewById(R.id.security_question);

        blackBoxLayout = (RelativeLayout) findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        blackBoxText = (TextView) findViewById(al.myvodafone.android.R.id.txtBlackBox);

        resendText = (TextView) findViewById(com.lorrania.vov.R.id.text);
        // The resend hint is only shown in reset mode. There, every occurrence of the link text in
        // the message is wrapped in an anchor; if the message lacks that text, it stays plain and
        // has no link.
        if (isRegisterProcess) {
            resendText.setVisibility(View.GONE);
        } else {
            resendText.setVisibility(View.VISIBLE);
            String resendMessage = resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_resend_security_question");
            String resendLinkText = resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_resend_security_question_link_text");
            resendMessage = resendMessage.replace(resendLinkText, "<a href='http://www.carrier.example/security'>" + resendLinkText + "</a>");
            resendText.setText(Html.fromHtml(resendMessage));
            // movementMethod was built when the fields were initialised, so it already exists
            // here. It sends link taps to linkListener instead of opening the anchor's address.
            resendText.setMovementMethod(movementMethod);
        }
        // This tracks a page view on any tap of the text, besides the link handling done by the
        // movement method.
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureTags.trackPageView(52);
            }
        });

        goBackButton = (Button) findViewById(R.id.btnGoBack);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                OmnitureTags.trackPageView(42);
                finish();
            }
        });

        saveButton = (Button) findViewById(R.id.btnSavePassword);
        // Runs once with both flags still false, so the presenter starts from a state of
        // mismatched passwords and an empty answer.
        updateSaveState(passwordsMatch, answerFilled);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmnitureTags.trackPageView(41);
                // Taking focus away from the fields makes the confirm field's focus listener run
                // validateNewPassword before the strength check and submit below.
                focusParentLayout();
                confirmPasswordInput.deselect();
                ((SetPasswordPresenter)presenter).onPasswordTextChanged(password);
                // weakPassword is whatever the last strength callback set. If it is still set, the
                // submit is skipped, the mode's strength error appears in the password popup, and
                // the password field is activated.
                if (!weakPassword) {
                    if (isRegisterProcess) {
                        submitFullRegistration();
                    } else {
                        submitPassword();
                    }
                } else {
                    if (passwordPopup != null) {
                        String message = "";
                        if (isRegisterProcess) {
                            message = resolveString(LaunchProperties.registerPage, "register_password_strength_lessthan3_error");
                        } else {
                            message = resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_password_strength_lessthan3_error");
                        }
                        passwordPopup.setMainTxt(message);
                        Utils.fadeInMessage(passwordPopup, null, null);
                        passwordInput.activate();
                    }
                }
                // Clears any earlier server error from the black box on every tap, whether or not
                // a submit happened.
                hideBlackBox();
            }
        });

        securityAnswerInput = (CustomEditText) findViewById(R.id.editSecurityAnswer);

        progressBar = (ProgressBar) findViewById(R.id.seekbar);

        questionsSpinner = (Spinner) findViewById(R.id.spinnerQuestions);
        ((SetPasswordPresenter)presenter).loadSecurityQuestions();
        questionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                // The adapter holds SecurityQuestionsItem objects, so the cast matches what
                // showSecurityQuestions installs.
                SecurityQuestionsItem item = (SecurityQuestionsItem) adapterView.getItemAtPosition(i);
                if (item != null) {
                    selectedQuestion = item.getQuestion();
                    selectedQuestionId = item.getQuestionId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //no action on nothing selected
            }
        });
        questionsSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View view, MotionEvent motionEvent) {
                // On finger release the field focus is cleared and the keyboard is hidden, so it
                // does not cover the dropdown.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    focusParentLayout();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(enterPasswordText.getWindowToken(), 0);
                    inputManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
                }
                // Returning false leaves the event unconsumed, so the spinner still handles the
                // touch and opens its list.
                return false;
            }
        });
        passwordInput = (CustomEditText) findViewById(R.id.password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTransformationMethod(new MaskPasswordTransformationMethod());
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                // Focusing the password field hides its error popup and clears the field's error
                // look left by a weak-password save attempt.
                if (hasFocus) {
                    if (passwordPopup != null) {
                        Utils.hide(passwordPopup);
                        passwordInput.deactivate();
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit runs three presenter checks against the new text: full validation with
                // true as its last argument, the confirmation state, and the strength, which in
                // turn reaches setStrengthWeak, Medium or Strong.
                if (null != editable) {
                    password = editable.toString();
                }

                ((SetPasswordPresenter)presenter).validateNewPassword(password, confirmPasswordValue, true);
                ((SetPasswordPresenter)presenter).validateConfirmation(password);
                ((SetPasswordPresenter)presenter).checkPasswordStrength(password);
            }
        });

        confirmPasswordInput = (CustomEditText) findViewById(R.id.confirmPassword);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setTransformationMethod(new MaskPasswordTransformationMethod());
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                // Losing focus runs full validation with false as its last argument. Gaining focus
                // hides the confirm popup and clears the field's error look.
                if (!hasFocus) {
                    ((SetPasswordPresenter)presenter).validateNewPassword(password, confirmPasswordValue, false);
                } else {
                    confirmPasswordInput.deactivate();
                    Utils.hide(confirmPasswordPopup);
                }
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (null != editable) {
                    // The match check runs only when the edit has content, but the save state is
                    // always sent. It reads passwordsMatch as it was last set by
                    // showPasswordsMatch, showPasswordMismatch or showPasswordTooWeak.
                    confirmPasswordValue = editable.toString();
                    ((SetPasswordPresenter)presenter).validatePasswords(password, confirmPasswordValue, false);
                }
                updateSaveState(passwordsMatch, answerFilled);
            }
        });
        securityAnswerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (null != editable) {
                    securityAnswer = editable.toString();
                }

                // Any non-empty answer counts as filled: typing "a" sets the flag true, and
                // deleting it sets it false again.
                if (null != securityAnswer) {
                    if (securityAnswer.length() > 0) {
                        answerFilled = true;
                    } else {
                        answerFilled = false;
                    }
                }

                updateSaveState(passwordsMatch, answerFilled);
            }
        });
        securityAnswerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                // Focusing the answer field hides its popup and clears the field's error look.
                if (hasFocus) {
                    answerPopup.setVisibility(View.GONE);
                    securityAnswerInput.deactivate();
                }
            }
        });

        // The two password fields get no hint, while the answer field gets a hint from the mode's
        // string page below.
        passwordInput.setHint("");
        confirmPasswordInput.setHint("");

        // Every label comes from the mode's string page. The answer popup's text comes from
        // forgotPasswordPage in both branches, with a different key in each.
        if (isRegisterProcess) {
            titleText.setText(resolveString(LaunchProperties.registerPage, "registration_tx_set_password_title"));
            enterPasswordText.setText(resolveString(LaunchProperties.registerPage, "registration_lb_set_password_enter_new_pwd"));
            confirmPasswordLabel.setText(resolveString(LaunchProperties.registerPage, "registration_lb_set_password_confirm_new_pwd"));
            securityQuestionText.setText(resolveString(LaunchProperties.registerPage, "registration_lb_set_password_security"));
            saveButton.setText(resolveString(LaunchProperties.registerPage, "registration_bt_set_password_save"));
            goBackButton.setText(resolveString(LaunchProperties.registerPage, "registration_bt_go_back_set_password"));
            securityAnswerInput.setHint(resolveString(LaunchProperties.registerPage, "registration_lb_set_password_security_answer_placeholder"));
            answerPopup.setMainTxt(resolveString(LaunchProperties.forgotPasswordPage, "register_invalid_security_answer"));
        } else {
            titleText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_tx_set_password_title"));
            enterPasswordText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_lb_set_password_enter_new_pwd"));
            confirmPasswordLabel.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_lb_set_password_confirm_new_pwd"));
            securityQuestionText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_lb_set_password_security"));
            saveButton.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_bt_set_password_save"));
            goBackButton.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgot_bt_go_back_set_password"));
            securityAnswerInput.setHint(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_lb_set_password_security_answer_placeholder"));
            answerPopup.setMainTxt(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_invalid_security_answer"));
        }
    }

    /**
     * Only a tap on the anchor made in initViews is acted on. It passes the phone number from
     * forgotPasswordPage to Utils.sendSms. Any other URL is ignored.
     */
    private CustomMovementMethod.CustomMovementListener linkListener = new CustomMovementMethod.CustomMovementListener() {
        @Override
        public void onLinkClick(String url, int resId) {
            if ("http://www.carrier.example/security".equals(url)) {
                Utils.sendSms(SetPasswordActivity.this, resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_security_question_phone_number"), "CarrierApp");
            }
        }
    };
    /**
     * This must be declared after linkListener, because field initialisers run in source order and
     * linkListener would otherwise still be null here.
     */
    private MovementMethod movementMethod = CustomMovementMethod.withListener(linkListener);

    /**
     * The view does not toggle the save button here. It only reports both flags to the presenter
     * through setSecurityStatus.
     */
    private void updateSaveState(boolean passwordsMatch, boolean securityAnswerEntered) {
        ((SetPasswordPresenter)presenter).setSecurityStatus(passwordsMatch, securityAnswerEntered);
    }

    private void hideBlackBox() {
        if (blackBoxLayout != null) {
            Utils.hide(blackBoxLayout);
        }
    }

    /**
     * Both submit helpers send the current field values, so a retry from an error dialog resends
     * whatever the inputs hold at that moment.
     */
    final void submitFullRegistration(){
        ((SetPasswordPresenter)presenter).submitRegistration(password, pin, username, "", "", "");
    }

    final void submitPassword(){
        ((SetPasswordPresenter)presenter).submitPasswordReset(password, pin, username);
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the layout take focus ahead of its children, and
     * focusable-in-touch-mode lets requestFocus succeed after touch input. Together they move
     * focus off whichever field held it.
     */
    private void focusParentLayout() {
        parentLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        parentLayout.setFocusableInTouchMode(true);
        parentLayout.requestFocus();//gain focus to remove previous field focuses
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showMessageInBlackBox(errorMessage);
    }

    private void showMessageInBlackBox(String errorMessage) {
        // An empty message is replaced by the generic global summary error. This is how
        // showSecurityQuestionsError shows a message without text of its own.
        if(errorMessage.equals("")){
            errorMessage = resolveString(LaunchProperties.globalPage, "global_summary_error_message");
        }
        // The black box views may be missing, so the message is shown only when the layout, its
        // text view and the message all exist.
        if (blackBoxLayout != null && blackBoxText != null && errorMessage != null) {
            Utils.showBlackBox(blackBoxLayout, errorMessage);
        }
    }

    @Override
    public void showPasswordRequired() {
        // VISIBLE shows the strength bar. hidePasswordRequired uses INVISIBLE, which keeps the
        // bar's space in the layout so the form does not shift.
        if (progressBar != null) {
            progressBar.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void setStrengthWeak(final int progress) {
        // Only this strength level sets weakPassword. Medium and strong clear it, so a later save
        // tap can submit.
        weakPassword = true;
        progressBar.setProgress(progress);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_password_low));
    }

    @Override
    public void setStrengthMedium(final int progress) {
        weakPassword = false;
        progressBar.setProgress(progress);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_password_medium));
    }

    @Override
    public void setStrengthStrong(final int progress) {
        weakPassword = false;
        progressBar.setProgress(progress);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_password_high));
    }

    @Override
    public void showPasswordMismatch() {
        // Unlike showPasswordsMatch, this does not call updateSaveState. The confirm watcher sends
        // the new false flag right after its validatePasswords call.
        passwordsMatch = false;
        if (confirmPasswordPopup != null) {
            Utils.hide(confirmPasswordPopup);
        }
        confirmPasswordInput.deselect();
        confirmPasswordInput.deactivate();
    }

    @Override
    public void showPasswordsMatch() {
        // select marks the confirm field as matching, and the updated flag goes straight to the
        // presenter.
        passwordsMatch = true;
        Utils.hide(confirmPasswordPopup);
        confirmPasswordInput.select();
        confirmPasswordInput.deactivate();
        updateSaveState(passwordsMatch, answerFilled);
    }

    @Override
    public void showPasswordTooShort() {
        // Only resets the confirm field and hides its popup. passwordsMatch is left as it was.
        confirmPasswordInput.deselect();
        confirmPasswordInput.deactivate();
        Utils.hide(confirmPasswordPopup);
    }

    @Override
    public void showPasswordTooWeak() {
        // Tracks a mode-specific page view, clears passwordsMatch, and shows the mode's
        // password-mismatch message in the confirm popup with the field activated.
        if (isRegisterProcess) {
            OmnitureTags.trackPageView(8);
        } else {
            OmnitureTags.trackPageView(128);
        }

        passwordsMatch = false;
        String message = "";
        if (isRegisterProcess) {
            message = resolveString(LaunchProperties.registerPage, "register_password_mismatch");
        } else {
            message = resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_password_mismatch");
        }

        confirmPasswordPopup.setMainTxt(message);
        Utils.fadeInMessage(confirmPasswordPopup, null, null);
        confirmPasswordInput.deselect();
        confirmPasswordInput.activate();
        updateSaveState(passwordsMatch, answerFilled);
    }

    @Override
    public void disableSaveButton() {
        if (saveButton != null && saveButton != null) {
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void enableSaveButton() {
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void hidePasswordRequired() {
        if (progressBar != null) {
            progressBar.setVisibility(android.view.View.INVISIBLE);
        }
    }

    @Override
    public void showTimeoutError() {
        // The dialog's runnable resubmits in the current mode. The timeout, service and connection
        // error methods differ only in their dialog type.
        Dialogs.showDialogError(this, new Runnable() {
            @Override
            public void run() {
                if (isRegisterProcess) {
                    submitFullRegistration();
                } else {
                    submitPassword();
                }
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void showRegisterFailure(String errorMessage) {
        // Registration and reset failures both go to the black box. An empty message there becomes
        // the generic error.
        showMessageInBlackBox(errorMessage);
    }

    @Override
    public void showResetFailure(String errorMessage) {
        showMessageInBlackBox(errorMessage);
    }

    @Override
    public void showServiceError() {
        Dialogs.showDialogError(this, new Runnable() {
            @Override
            public void run() {
                if (isRegisterProcess) {
                    submitFullRegistration();
                } else {
                    submitPassword();
                }
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
    }

    @Override
    public void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing home instance in the task. This
        // activity does not call finish itself here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        Dialogs.showProgress(this);
    }

    @Override
    public void hideLoading() {
        Dialogs.dismissProgressDialog();
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showSecurityQuestions(List<SecurityQuestionsItem> securityQuestions) {
        new ArrayList<>();

        // ArrayAdapter labels each row with the item's toString, using the same row layout for the
        // closed spinner and its dropdown. The selection listener then records the chosen question
        // and its id.
        ArrayAdapter<SecurityQuestionsItem> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_simple, securityQuestions);
        adapter.setDropDownViewResource(R.layout.item_spinner_simple);
        questionsSpinner.setAdapter(adapter);
    }

    @Override
    public void showSecurityQuestionsError() {
        showErrorMessage("");
    }

    @Override
    public void showConnectionError() {
        Dialogs.showDialogError(this, new Runnable() {
            @Override
            public void run() {
                if (isRegisterProcess) {
                    submitFullRegistration();
                } else {
                    submitPassword();
                }
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }
}
