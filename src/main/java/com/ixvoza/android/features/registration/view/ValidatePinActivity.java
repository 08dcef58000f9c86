/*
 * Collects a PIN of up to five characters through five one-character fields, either typed or
 * filled from an SMS, and sends it with the username to ValidatePinPresenter for checking.
 * onCreate reads the register-or-forgot-password flag and the username from the intent extras.
 * initViews then binds the views, gives each field its own CustomTextWatcher and the shared
 * CustomFocusChangeListener, and picks the labels for the flow. Typed characters wait 200 ms
 * before they are stored in digit1 to digit5, joined into pin and passed to checkPinLength. The
 * error callbacks set errorShown, so the next focus on a field clears all five. A successful
 * validation opens SetPasswordActivity with the flag, the username and pin.
 */
package com.ixvoza.android.features.registration.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.home.view.MaskPasswordTransformationMethod;
import com.ixvoza.android.features.registration.ValidatePinInterfaces;
import com.ixvoza.android.features.registration.presenter.ValidatePinPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomEditText;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.Timer;
import java.util.TimerTask;

public class ValidatePinActivity extends BaseActivity implements ValidatePinInterfaces.View {

    /**
     * Stays empty when the intent has no USERNAME extra, and it is the value validatePin sends.
     */
    String username = "";
    boolean isRegisterProcess;
    Bundle extras;
    TextView titleText;
    RelativeLayout blackBoxLayout;
    TextView blackBoxText;
    /**
     * pin is rebuilt by joining digit1 to digit5, and each of those holds the text of one field in
     * order.
     */
    String pin, digit1, digit2, digit3, digit4, digit5;
    /**
     * Set by the error callbacks; while it is true, the next focus gain on any field resets all
     * fields through setupPinFields(true), which sets it back to false.
     */
    boolean errorShown;
    CustomEditText pinText1, pinText2, pinText3, pinText4, pinText5;
    LinearLayout focusRootLayout;
    /**
     * pinFields and textWatchers are parallel: the watcher at index i belongs to field i, and
     * fillPin needs that reference to detach it before writing text.
     */
    CustomEditText[] pinFields;
    CustomTextWatcher[] textWatchers;
    CustomFocusChangeListener focusListener;
    String initialPin = "";
    Button continueButton;
    Button goBackButton;
    TextView enterPinText;
    /**
     * True only from the end of onResume until onPause; fillPin uses it to choose between clicking
     * continue now and deferring through pinAutoFilled.
     */
    private boolean resumed = false;
    /**
     * A cancelled Timer cannot schedule again, so afterTextChanged cancels this one and replaces
     * it on every accepted edit.
     */
    private Timer debounceTimer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras isRegisterProcess stays false, so the screen uses forgot-password labels
        // and tracking, and showPinValidated opens nothing because extras is null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            if (extras.containsKey("IS_REGISTER_PROCESS"))
                isRegisterProcess = extras.getBoolean("IS_REGISTER_PROCESS");
            if (extras.containsKey("USERNAME"))
                username = extras.getString("USERNAME");
        }
        // Runs after super.onCreate, which sets the layout, and after isRegisterProcess is read,
        // because both the view lookups and the label choice depend on them.
        initViews();

        Journeys.trackJourneyStep(6);
    }

    /**
     * Called by BaseActivity.onCreate: sets the layout and creates the presenter before onCreate
     * binds the views.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.act_validate_pin);
        initPresenter();
    }

    public void initPresenter() {
        // The presenter starts its SMS retriever as soon as it is created, before any view is
        // bound.
        presenter = new ValidatePinPresenter(this);
        ((ValidatePinPresenter) presenter).startSmsRetriever();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.textScreenTitle);
        enterPinText = (TextView) findViewById(R.id.enter_pin_text);
        pin = "";
        digit1 = "";
        digit2 = "";
        digit3 = "";
        digit4 = "";
        digit5 = "";
        blackBoxLayout = (RelativeLayout) findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        blackBoxText = (TextView) findViewById(al.myvodafone.android.R.id.txtBlackBox);
        focusRootLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // The root layout takes focus before its children, so no PIN field starts focused and the
        // focus listener does not run until the user picks a field.
        focusRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        focusRootLayout.setFocusableInTouchMode(true);
        focusRootLayout.requestFocus();
        continueButton = (Button) findViewById(R.id.btnContinue);
        // Continue stays disabled until something calls enableSubmitButton.
        disableSubmitButton();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureTags.trackPageView(39);
                submitPin();
            }
        });
        goBackButton = (Button) findViewById(R.id.btnGoBack);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureTags.trackPageView(40);
                hideBlackBox();
                // Closes this screen and returns to the previous activity.
                finish();
            }
        });
        pinText1 = (CustomEditText) findViewById(R.id.pin_txt1);
        pinText2 = (CustomEditText) findViewById(R.id.pin_txt2);
        pinText3 = (CustomEditText) findViewById(R.id.pin_txt3);
        pinText4 = (CustomEditText) findViewById(R.id.pin_txt4);
        pinText5 = (CustomEditText) findViewById(R.id.pin_txt5);
        focusListener = new CustomFocusChangeListener();
        // The order of this array sets the order of the digits in pin and the order in which focus
        // moves forward.
        pinFields = new CustomEditText[5];
        pinFields[0] = pinText1;
        pinFields[1] = pinText2;
        pinFields[2] = pinText3;
        pinFields[3] = pinText4;
        pinFields[4] = pinText5;
        textWatchers = new CustomTextWatcher[pinFields.length];

        // false keeps any field text and only attaches the watchers, the focus listener, the input
        // type and the masking.
        setupPinFields(false);

        // Every label is looked up by key in the LaunchProperties page for the current flow.
        if (isRegisterProcess) {
            titleText.setText(resolveString(LaunchProperties.registerPage, "registration_tx_validate_title"));
            enterPinText.setText(resolveString(LaunchProperties.registerPage, "registration_lb_confirm_pin"));
            continueButton.setText(resolveString(LaunchProperties.registerPage, "registration_bt_confirm_pin_continue"));
            goBackButton.setText(resolveString(LaunchProperties.registerPage, "registration_bt_go_back_validate_pin"));
        } else {
            titleText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_tx_validate_title"));
            enterPinText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_lb_confirm_pin"));
            continueButton.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_bt_confirm_pin_continue"));
            goBackButton.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgot_bt_go_back_validate_pin"));
        }
    }

    /**
     * Stops SMS listening before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        ((ValidatePinPresenter) presenter).unregisterSmsRetriever();
        ((ValidatePinPresenter) presenter).unregisterSmsReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cleared first so that a PIN arriving through fillPin while paused is deferred rather
        // than submitted.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRegisterProcess)
            OmnitureTags.trackPageView(4);
        else
            OmnitureTags.trackPageView(126);

        hideLogo();

        // autovalidate pin
        if (((ValidatePinPresenter) presenter).pinAutoFilled && continueButton.isEnabled()) {
            continueButton.performClick();
            ((ValidatePinPresenter) presenter).pinAutoFilled = false;
        }

        // Set last, so fillPin clicks continue directly only once the screen is fully
        // resumed.
        resumed = true;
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
    public void showConnectionError() {
        // The retry action runs validatePin again with the username and pin held at that moment.
        Runnable dialogErrorListener = new Runnable() {
            @Override
            public void run() {
                validatePin();
            }
        };
        Dialogs.showDialogError(this, dialogErrorListener, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public void showServerErrorMessage(String message) {
        errorShown = true;
        Runnable dialogErrorListener = new Runnable() {
            @Override
            public void run() {
                validatePin();
            }
        };
        Dialogs.showDialogErrorWithMessage(this, message, dialogErrorListener, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showLockedMessage(String message) {
        if (isRegisterProcess)
            OmnitureTags.trackPageView(5);
        else
            OmnitureTags.trackPageView(6);
        errorShown = true;
        showError(message);
    }

    @Override
    public void showPinExpired() {
        errorShown = true;
        showError("");
    }

    /**
     * Besides showing the message, this moves focus to the root so that the next tap on a field
     * causes a focus gain, which clears the fields because errorShown is set.
     */
    private void showError(String message) {
        if (message.equals(""))
            // no message came from the backend
            message = resolveString(LaunchProperties.globalPage, "global_summary_error_message");
        showBlackBoxError(message);
        focusRootLayout.requestFocus();
        if (pinFields != null) {
            for (CustomEditText pinField : pinFields) {
                if (pinField != null)
                    pinField.activate();
            }
        }
    }

    @Override
    public void disableSubmitButton() {
        continueButton.setEnabled(false);
    }

    @Override
    public void enableSubmitButton() {
        continueButton.setEnabled(true);
    }

    @Override
    public void showTimeoutError() {
        //validate again pin by clicking on retry button from popup
        Runnable dialogErrorListener = new Runnable() {
            @Override
            public void run() {
                validatePin();
            }
        };
        Dialogs.showDialogError(this, dialogErrorListener, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    /**
     * Stops SMS listening, clears the error state and forwards the username passed in by the
     * presenter, not the one read from the intent.
     */
    @Override
    public void showPinValidated(String username) {
        ((ValidatePinPresenter) presenter).unregisterSmsRetriever();
        ((ValidatePinPresenter) presenter).unregisterSmsReceiver();
        errorShown = false;
        hideBlackBox();
        if (extras != null && this.username != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_REGISTER_PROCESS", isRegisterProcess);
            bundle.putString("USERNAME", username);
            bundle.putString("PIN", pin);
            launchActivityWithExtras(SetPasswordActivity.class, bundle);
        }
    }

    @Override
    public void showFullScreenError() {
        errorShown = true;
        Runnable dialogErrorListener = new Runnable() {
            @Override
            public void run() {
                validatePin();
            }
        };
        Dialogs.showDialogError(this, dialogErrorListener, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    /**
     * Shared by the continue button and every retry dialog; it only logs and hands the current
     * username and pin to the presenter.
     */
    final void validatePin() {
        Utils.logPair("ValidatePin", "execValidatePin: Username" + username);

        ((ValidatePinPresenter) presenter).validatePin(username, pin);
    }

    private void submitPin() {
        hideBlackBox();
        validatePin();
    }

    private void showBlackBoxError(String msg) {
        Utils.fadeInMessage(blackBoxLayout, blackBoxText, msg);
    }

    public void hideBlackBox() {
        if (blackBoxLayout != null) {
            Utils.hide(blackBoxLayout);
        }
    }

    /**
     * Clears all five fields with their watchers detached, so the clearing does not schedule a
     * debounce task that would overwrite the digits set below.
     */
    @Override
    public void fillPin(String smsPin) {
        initialPin = smsPin;
        for (int i = 0; i < 5; i++) {
            pinFields[i].removeTextChangedListener(textWatchers[i]);
            pinFields[i].setText("");
            pinFields[i].addTextChangedListener(textWatchers[i]);
        }

        // reset digits
        digit1 = digit2 = digit3 = digit4 = digit5 = "";
        // Each digit takes the matching character when the PIN is long enough; for "123", digit1
        // to digit3 become "1", "2" and "3", digit4 and digit5 stay empty, and fields four and
        // five remain blank.
        if (initialPin.length() >= 1)
            digit1 = String.valueOf(initialPin.charAt(0));
        if (initialPin.length() >= 2)
            digit2 = String.valueOf(initialPin.charAt(1));
        if (initialPin.length() >= 3)
            digit3 = String.valueOf(initialPin.charAt(2));
        if (initialPin.length() >= 4)
            digit4 = String.valueOf(initialPin.charAt(3));
        if (initialPin.length() >= 5)
            digit5 = String.valueOf(initialPin.charAt(4));

        // Writes one character per field with the watcher and focus listener detached, then
        // attaches them again; characters beyond the fifth are not shown.
        for (int i = 0; i < Math.min(pinFields.length, smsPin.length()); i++) {
            pinFields[i].removeTextChangedListener(textWatchers[i]);
            pinFields[i].setOnFocusChangeListener(null);
            pinFields[i].setText(String.valueOf(initialPin.charAt(i)));
            pinFields[i].addTextChangedListener(textWatchers[i]);
            pinFields[i].setOnFocusChangeListener(focusListener);
        }

        // Built from digit1 to digit5 rather than smsPin, so it never holds more than five
        // characters.
        pin = digit1 + digit2 + digit3 + digit4 + digit5;
        ((ValidatePinPresenter) presenter).checkPinLength(pin);

        // autovalidate pin
        if (resumed && continueButton.isEnabled())
            continueButton.performClick();
        else
            ((ValidatePinPresenter) presenter).pinAutoFilled = true;
    }

    /**
     * With resetPin true, each field is emptied and pin, digit1 to digit5 and errorShown are reset
     * before the listeners and masking are applied.
     */
    private void setupPinFields(boolean resetPin) {
        for (int i = 0; i < pinFields.length; i++) {
            if (resetPin) {
                pinFields[i].setText("");

                // reset pin digits
                pin = digit1 = digit2 = digit3 = digit4 = digit5 = "";
                errorShown = false;
            }
            textWatchers[i] = new CustomTextWatcher(i);
            pinFields[i].addTextChangedListener(textWatchers[i]);
            pinFields[i].setOnFocusChangeListener(focusListener);
            // Plain text input whose characters are displayed masked by
            // MaskPasswordTransformationMethod.
            pinFields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            pinFields[i].setTransformationMethod(new MaskPasswordTransformationMethod());
        }
    }

    /**
     * One instance per field; index says which digit the field feeds and which field comes next.
     */
    class CustomTextWatcher implements TextWatcher {
        int index;

        public CustomTextWatcher(int index) {
            super();
            this.index = index;
        }

        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
        }

        public void afterTextChanged(final Editable editable) {
            int nextIndex = index + 1;
            final CustomEditText nextField = nextIndex >= pinFields.length ?
                    null : pinFields[nextIndex];

            // The replace makes afterTextChanged run again on the same field with one character,
            // and that call schedules the update, so this pass returns without scheduling.
            if (editable != null && editable.length() > 1) {
                // keep only the last typed character
                editable.replace(0, editable.length() - 1, "");
                return;
            }
            // An edit in any field cancels the pending task and schedules a new one 200 ms later,
            // so a quick run of edits leads to one update that reads the Editable as it stands
            // then.
            debounceTimer.cancel();
            debounceTimer = new Timer();
            debounceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the digit fields and
                    // views are updated on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (editable != null) {
                                switch (index) {
                                    case 0:
                                        digit1 = editable.toString();
                                        break;
                                    case 1:
                                        digit2 = editable.toString();
                                        break;
                                    case 2:
                                        digit3 = editable.toString();
                                        break;
                                    case 3:
                                        digit4 = editable.toString();
                                        break;
                                    case 4:
                                        digit5 = editable.toString();
                                        break;
                                }
                                pin = digit1 + digit2 + digit3 + digit4 + digit5;

                                // Focus moves forward only when the field now holds one character,
                                // so deleting a character leaves focus where it is; the last field
                                // has no next field.
                                if (nextField != null && editable.toString().length() == 1) {
                                    nextField.requestFocus();
                                    nextField.setEnabled(true);
                                    nextField.setCursorVisible(true);
                                }
                                ((ValidatePinPresenter) presenter).checkPinLength(pin);
                            }
                        }
                    });
                }
            }, 200);
        }
    }

    /**
     * A single instance is shared by all five fields and only acts when a field gains focus.
     */
    private class CustomFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (pinFields != null) {
                if (hasFocus) {
                    // Every field is deactivated, and only the focused one keeps a visible cursor,
                    // so exactly one field shows a cursor at a time.
                    for (CustomEditText pinField : pinFields) {
                        pinField.deactivate();
                        if (view != pinField) {
                            pinField.clearFocus();
                            pinField.setCursorVisible(false);
                        } else
                            pinField.setCursorVisible(true);
                    }

					/*
					start with blank pin fields on error/service error
					 */
                    if (errorShown) {
                        // clear PIN fields and re-attach their listeners
                        setupPinFields(true);
                    }

                    if (Utils.isBlank(pin)) {
                        // focus the first field while the PIN is empty
                        pinFields[0].requestFocus();
                    }
                    // Asks for the soft keyboard on the field that just gained focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

}
