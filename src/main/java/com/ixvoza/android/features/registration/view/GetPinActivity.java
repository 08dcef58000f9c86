/*
 * Collects a phone number and asks the presenter to send a PIN to it, in either the registration
 * or the forgot-password flow, chosen by the IS_REGISTER_PROCESS extra. Each edit of the input is
 * normalized into msisdn and passed to the presenter. The submit button asks the presenter to
 * validate that number, and the presenter answers with showValidPhoneNumber, which sends the PIN
 * request, or with showInvalidPhoneNumber. A successful request comes back as openValidatePin,
 * which opens ValidatePinActivity, and every error dialog retries by sending the request again.
 * When the SIM is ready, a hint picker can fill the input through onActivityResult.
 */
package com.ixvoza.android.features.registration.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.registration.GetPinInterfaces;
import com.ixvoza.android.features.registration.presenter.GetPinPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomEditText;
import com.ixvoza.android.utils.custom.CustomInfoPopup;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;

/**
 * View for the get PIN screen
 * <p/>
 * References to layout components.
 */
public class GetPinActivity extends BaseActivity implements GetPinInterfaces.View {
    /**
     * Holds the intent extras, which are read only for the IS_REGISTER_PROCESS flag.
     */
    Bundle extras;
    TextView titleText;
    CustomEditText phoneNumberInput;

    Button getPinButton;
    Button goBackButton;
    TextView mainText;
    TextView enterNumberText;
    RelativeLayout blackBoxLayout;
    TextView blackBoxText;
    LinearLayout rootLayout;
    /**
     * Shows the invalid-number fault text. showInvalidPhoneNumber shows it, and focusing the
     * input, submitting or getting a valid number hides it.
     */
    CustomInfoPopup msisdnPopup;
    /**
     * Parameters.
     */
    boolean isRegisterProcess;

    // MSISDN.
    String msisdn = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, or no IS_REGISTER_PROCESS key, isRegisterProcess stays false, so the
        // forgot-password texts and page views apply.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();

            if (extras.containsKey("IS_REGISTER_PROCESS")) {
                isRegisterProcess = extras.getBoolean("IS_REGISTER_PROCESS");
            }
        }

        //init components
        initViews();

        /*
         *  Check and show hint picker automatically if device sim state is ready
         */
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The picker is offered only when the SIM state is READY. The chosen number comes back in
        // onActivityResult under request code 123.
        if (mgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
            showHintPicker();
        }
        // Monitor journey step.
        Journeys.trackJourneyStep(5);

    }

    /**
     * Runs on every resume, including a return from ValidatePinActivity, so the page view is
     * tracked again each time. The page id depends on the flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //track omniture journey page
        if (isRegisterProcess) {
            OmnitureTags.trackPageView(3);
        } else {
            OmnitureTags.trackPageView(125);
        }
        hideLogo();
    }

    /**
     * Called by BaseActivity.onCreate: sets the layout and creates the presenter before onCreate
     * binds the views.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.act_get_pin);
        createPresenter();
    }

    /*Create presenter class*/
    public void createPresenter() {
        // Later calls cast presenter to GetPinPresenter, so it must stay of this type.
        presenter = new GetPinPresenter(this);
    }

    /**
     * Must run after initContentView, because findViewById needs the layout. It must also run
     * after the flag is read in onCreate, because the texts below depend on isRegisterProcess.
     */
    public void initViews() {
        //getting references view components
        titleText = findViewById(R.id.textScreenTitle);
        msisdnPopup = findViewById(R.id.msisdn_pop);
        mainText = findViewById(R.id.getPinMainText);
        enterNumberText = findViewById(R.id.enter_your_number_text);
        blackBoxLayout = findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        blackBoxText = findViewById(al.myvodafone.android.R.id.txtBlackBox);
        phoneNumberInput = findViewById(R.id.editRegisterMsisdn);

        // Give focus to the parent element, not to the pin input, this prevent keyboard shows
        // up at the beginning of the activity.
        resetFocus();

        // Stays disabled until the presenter calls enableSubmitButton.
        getPinButton = findViewById(R.id.btnGetPin);

        // Disable button at beginning.
        disableSubmitButton();

        // Button#1.
        getPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track omniture journey page
                OmnitureTags.trackPageView(37);
                // Validation and the PIN request start only from here, using the msisdn last
                // normalized by the TextWatcher.
                submitMsisdn();

            }
        });
        goBackButton = findViewById(R.id.btnGoBack);
        //set go back listener
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track omniture journey page
                OmnitureTags.trackPageView(38);
                hideErrorBox();
                // Closes this screen and goes back to the previous activity on the stack.
                finish();
            }
        });
        // Allows only digits in the input, so a number typed by hand cannot carry a plus sign.
        phoneNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // The presenter decides whether gaining or losing focus hides the error box. Gaining
            // focus also hides the invalid-number popup and deactivates the input.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((GetPinPresenter) presenter).hideErrorBoxOnFocus(hasFocus);
                //hide pop up window while user clicked
                if (hasFocus) {
                    if (msisdnPopup != null) {
                        msisdnPopup.setVisibility(View.GONE);
                        phoneNumberInput.deactivate();
                    }
                }
            }
        });
        phoneNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit overwrites msisdn with the normalized text. Submits and retry
                // runnables therefore use the latest normalized number, not the raw text.
                if (s != null) {
                    String phone = s.toString();
                    msisdn = Utils.normalizeMsisdn(phone);
                    ((GetPinPresenter) presenter).onPinInputChanged(msisdn);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        //Set the text in view
        if (isRegisterProcess) {
            // The register flow reads every label from registerPage, and the forgot-password flow
            // reads the matching keys from forgotPasswordPage.
            titleText.setText(resolveString(LaunchProperties.registerPage, "registration_tx_getpin_title"));
            mainText.setText(resolveString(LaunchProperties.registerPage, "registration_getpin_description_text_forgotpswd"));
            enterNumberText.setText(resolveString(LaunchProperties.registerPage, "registration_lb_getpin_number"));
            // Wraps the placeholder in small tags and renders it with Html.fromHtml, so the hint
            // shows in a smaller font than typed text.
            phoneNumberInput.setHint(Html.fromHtml("<small>" + resolveString(LaunchProperties.registerPage,
                    "register_get_pin_number_placeholder") + "</small>"));
            getPinButton.setText(resolveString(LaunchProperties.registerPage, "register_bt_getpin"));
            goBackButton.setText(resolveString(LaunchProperties.registerPage, "registration_bt_go_back_get_pin"));
        } else {
            titleText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_tx_getpin_title"));
            mainText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_getpin_description_text_forgotpswd"));
            enterNumberText.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgotpswd_lb_getpin_number"));
            phoneNumberInput.setHint(Html.fromHtml("<small>" + resolveString(LaunchProperties.forgotPasswordPage,
                    "forgotpswd_get_pin_number_placeholder") + "</small>"));
            getPinButton.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgot_bt_getpin"));
            goBackButton.setText(resolveString(LaunchProperties.forgotPasswordPage, "forgot_bt_go_back_get_pin"));
        }
        // Initializing page texts.
        msisdnPopup.setMainTxt(LaunchProperties.getInstance().getFaultValue("invalidPhoneNumber"));
    }

    @Override
    public void showLoading() {
        Dialogs.showProgress(this);
    }

    @Override
    public void hideLoading() {
        Dialogs.dismissProgressDialog();
    }

    /**
     * Send get pin request
     */
    private void sendPinRequest() {
        ((GetPinPresenter) presenter).requestPin(msisdn);
    }

    // BUSINESS LOGIC
    @Override
    public void showServerError(String message) {
        // The retry runnable resends the request with the current msisdn, not the one that failed.
        Dialogs.showDialogErrorWithMessage(this, message, new Runnable() {
            @Override
            public void run() {
                sendPinRequest();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showErrorMessage(String message) {
        showBlackBoxMessage(message);
    }

    @Override
    public void showClientFailure() {
        // A client failure fades in the black box with an empty message.
        showBlackBoxMessage("");
    }

    @Override
    public void showServerFailure() {
        // This and the three handlers below differ only in the dialog type. Each one retries
        // through sendPinRequest.
        Dialogs.showDialogError(this, new Runnable() {
            @Override
            public void run() {
                sendPinRequest();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showServiceError() {
        Dialogs.showDialogError(this, new Runnable() {
            @Override
            public void run() {
                sendPinRequest();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
    }

    @Override
    public void showNetworkError() {
        Dialogs.showDialogError(this, new Runnable() {
            @Override
            public void run() {
                sendPinRequest();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public void showTimeoutError() {
        Dialogs.showDialogError(this, new Runnable() {
            @Override
            public void run() {
                sendPinRequest();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void openValidatePin(String msisdn) {
        // Nothing is launched when msisdn is null.
        // The local bundle shadows the field and carries the flow flag, plus the msisdn as
        // USERNAME.
        if (msisdn != null) {
            // Creating extra params bundle.
            Bundle extras = new Bundle();
            extras.putBoolean("IS_REGISTER_PROCESS", isRegisterProcess);
            extras.putString("USERNAME", msisdn);

            // Launching validate pin with extra params.
            launchActivityWithExtras(ValidatePinActivity.class, extras);
        }
    }

    @Override
    public void showInvalidPhoneNumber() {
        // The input is marked active before the popup shows. A later focus gain deactivates it
        // again.
        phoneNumberInput.activate();
        if (msisdnPopup != null && phoneNumberInput != null) {
            msisdnPopup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showValidPhoneNumber() {
        if (msisdnPopup != null) {
            msisdnPopup.setVisibility(View.GONE);
        }
        // Validation success leads straight to the PIN request: validatePhoneNumber, then
        // showValidPhoneNumber, then requestPin.
        sendPinRequest();
    }

    @Override
    public void hideErrorBox() {
        if (blackBoxLayout != null) {
            Utils.hide(blackBoxLayout);
        }
    }

    // HELPERS

    /**
     * Submitting MSISDN to backend service
     */
    private void submitMsisdn() {
        // Clears the black box and the popup before validation, so a message from an earlier
        // attempt cannot stay on screen beside a new result.
        if (blackBoxLayout != null) {
            Utils.hide(blackBoxLayout);
        }
        if (msisdnPopup != null) {
            msisdnPopup.setVisibility(View.GONE);
        }
        //reset focus
        resetFocus();
        ((GetPinPresenter) presenter).validatePhoneNumber(msisdn);
    }

    /**
     * Show the phone number hint picker.
     */
    private void showHintPicker() {

        // Asks the hint picker to list phone numbers as identifiers.
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        // Builds a new credentials client on each call and turns it, with the request, into the
        // picker's pending intent.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(createCredentialsClient(this), hintRequest);

        try {
            // Request code 123 must match the check in onActivityResult. If sending fails, the
            // stack trace is only printed and the user types the number by hand.
            startIntentSenderForResult(intent.getIntentSender(), 123, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creating the credentials
     *
     * @param activity The GUI context
     * @return The credentials API client
     */
    private GoogleApiClient createCredentialsClient(Context activity) {
        GoogleApiClient mCredentialsApiClient;
        mCredentialsApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        return mCredentialsApiClient;
    }

    /**
     * Reset the focus to a empty field so the keyboard don't show up at the beginning
     */
    private void resetFocus() {
        // Looks up the root layout on each call. Making it focusable in touch mode lets it take
        // focus away from the input.
        rootLayout = findViewById(R.id.linearLayout);
        // Giving focus to the parent layout so keyboard don't get displayed at beginning.
        rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();

        // Initialising the input manager.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the input's window token, so this needs phoneNumberInput
        // to be bound already.
        imm.hideSoftInputFromWindow(phoneNumberInput.getWindowToken(), 0);
    }

    private void showBlackBoxMessage(String message) {
        // Reseting the focus.
        if (phoneNumberInput != null) {
            // Focus is reset only when the input exists, because resetFocus uses its window token.
            resetFocus();
        }
        if (blackBoxLayout != null && blackBoxText != null) {
            // The message fades in only when both the layout and its text view were found.
            Utils.fadeInMessage(blackBoxLayout, blackBoxText, message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 123 is handled. A cancel or any other code
        // leaves the input as it was.
        super.onActivityResult(requestCode, resultCode, data);
        // Obtain the phone number from the result
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            //get credential object from intent
            Credential credentials = data.getParcelableExtra(Credential.EXTRA_KEY);
            //get phone number
            String phoneNumber = credentials.getId();
            //phoneNumber entered to edit text
            // Cropping original string.
            String croppedPhoneNumber = phoneNumber.replace("+355", "").replace(" ", "");
            // Example: "+355 69 123 4567" loses "+355" and then its spaces, giving "691234567".
            // setText fires the TextWatcher, so msisdn and the presenter update just as they would
            // from typing.
            phoneNumberInput.setText(croppedPhoneNumber);
        }
    }

    @Override
    public void enableSubmitButton() {
        // Called by the presenter once the entered number allows a submit.
        getPinButton.setEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        // Also called at the start of initViews, so the button starts disabled.
        getPinButton.setEnabled(false);
    }

}
