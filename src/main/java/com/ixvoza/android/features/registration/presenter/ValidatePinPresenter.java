package com.ixvoza.android.features.registration.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.dxl.registration.business.ValidatePinModel;
import com.ixvoza.android.features.registration.SMSBroadcastReceiver;
import com.ixvoza.android.features.registration.ValidatePinInterfaces;
import com.ixvoza.android.features.registration.helper.RegistrationHelper;
import com.ixvoza.android.service.dxl.Service;
import com.ixvoza.android.service.dxl.ServiceListener;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smsUtils.SMSRetrieveBroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * Presenter for our Activity
 */
public class ValidatePinPresenter extends BasePresenter implements ValidatePinInterfaces.Presenter,
        ServiceListener.ValidatePinListener, SMSRetrieveBroadcastReceiver.SMSCodeListener {

    private SMSBroadcastReceiver smsReceiver;
    private SMSRetrieveBroadcastReceiver smsRetrieveReceiver;
    public static boolean pinAutoFilled = false;
    private static final String SMS_RETRIEVER_SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";


    /**
     * View of this presenter
     */
    ValidatePinInterfaces.View view;

    /**
     * Constructor that receives the GUI context
     *
     * @param context Context of the GUI.
     */
    public ValidatePinPresenter(Context context) {
        // The context must also implement ValidatePinInterfaces.View, or the cast below throws
        // ClassCastException. Both fields keep a strong reference to the same object.
        this.context = context;
        view = (ValidatePinInterfaces.View) context;
    }

    /**
     * This runs only after the retriever task succeeds, so the receiver exists only while Play
     * services is waiting for the SMS. Only a sender holding the retriever's send permission (Play
     * services) reaches it. The code found in it comes back to this presenter through
     * SMSCodeListener. From API 33 on it is registered as exported, as a receiver of another app's
     * broadcasts must be from API 34 on.
     */
    private void registerSmsRetriever() {
        smsRetrieveReceiver = new SMSRetrieveBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(smsRetrieveReceiver, filter, SMS_RETRIEVER_SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(smsRetrieveReceiver, filter, SMS_RETRIEVER_SEND_PERMISSION, null);
        }
    }

    @Override
    public void onClientFailure(String message) {
        view.hideLoading();
        if (view != null) {
            view.showPinExpired();
        }
    }

    @Override
    public void onGenericError(String message) {
        view.hideLoading();
        if (view != null) {
            view.showFullScreenError();
        }
    }

    /**
     * This shows the loading indicator, and every service callback below hides it again. The
     * listener is passed only as a weak reference, so this call does not by itself keep the
     * presenter alive.
     */
    public void validatePin(String msisdn, String pin) {
        view.showLoading();

        // Validating pin (SMS).
        Service.validatePin(RegistrationHelper.buildValidatePinRequest(msisdn, pin), msisdn,
                new WeakReference<ServiceListener.ValidatePinListener>(this));
    }

    //HELPERS

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public Context getContext() {
        return context;
    }


    /**
     * Blank messages are ignored, so an empty error is never shown.
     */
    @Override
    public void showPinMessage(String message) {
        if (!Utils.isBlank(message) && view != null) {
            view.fillPin(message);
        }
    }

    public void checkPinLength(String pin) {
        if (pin != null && pin.length() == 5) {
            if (view != null) {
                view.enableSubmitButton();
            }
        } else {
            if (view != null) {
                view.disableSubmitButton();
            }
        }
    }

    /**
     * Starting the SmsRetriever
     * USING INBUILT GOOGLE SMS RETRIEVER
     */
    public void startSmsRetriever() {

        // Any failure to get the client or start the task is swallowed. The screen then works
        // without auto-fill, and smsRetrieveReceiver is never registered.
        try {
            // Getting required client.
            SmsRetrieverClient client = SmsRetriever.getClient(context);

            // Getting Task.
            Task<Void> task = client.startSmsRetriever();

            // Attach listeners to find whether our request triggered successfully or not.
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Succeeded.

                    registerSmsRetriever();
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failed.
                }
            });
        } catch (Exception e) {
            // Unable to handle exception.
        }

    }

    /**
     * Releasing resources
     */
    public void unregisterSmsReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps this release call harmless when registration never happened
        // or was already undone.
        try {
            context.unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            // Unable to handle exception.
        }
    }

    public void unregisterSmsRetriever() {
        try {
            // This uses the same guard as above, because smsRetrieveReceiver is registered only
            // after startSmsRetriever succeeds.
            context.unregisterReceiver(smsRetrieveReceiver);
        } catch (Exception e) {

        }
    }

    //SERVICE RESPONSES

    @Override
    public void onValidatePinError(ErrorModel errorModel) {
        view.hideLoading();
        // A null error model gives an empty locked message instead of null.
        String message = errorModel != null ? errorModel.getMessage() : "";

        if (view != null) {
            view.showLockedMessage(message);
        }
    }

    @Override
    public void onPinValidated(ValidatePinModel responseModel) {
        view.hideLoading();
        if (responseModel != null) {
            // A null response only hides loading. A null pin code is passed on as an empty string.
            String pinCode = responseModel.getRequestId() != null ? responseModel.getRequestId() : "";
            view.showPinValidated(pinCode);
        }
    }

    @Override
    public void onClientErrorMessage(String errorCode, String message) {
        view.hideLoading();
        if (view != null) {
            view.showLockedMessage(message);
        }
    }

    @Override
    public void onTimeoutError(String message) {
        view.hideLoading();
        if (view != null) {
            view.showTimeoutError();
        }
    }

    @Override
    public void onServerFailure(String errorCode) {
        view.hideLoading();
        if (view != null) {
            view.showFullScreenError();
        }
    }

    @Override
    public void onConnectionError(String message) {
        view.hideLoading();
        if (view != null) {
            view.showConnectionError();
        }
    }

    @Override
    public void onServerErrorMessage(String errorDetails, String errorCode) {
        view.hideLoading();
        if (view != null) {
            // The view receives the error code as the message, not the details text.
            view.showServerErrorMessage(errorCode);
        }
    }

    /**
     * Extracts the PIN from an incoming SMS and passes it to the view.
     */
    private static class PinSmsListener implements SMSBroadcastReceiver.Listener {

        ValidatePinPresenter presenter;

        @Override
        public void onSmsReceived(String messageText) {

            /*
             * Extracting the pin and populating view.
             */

            // Validating message.
            if (!Utils.isBlank(messageText) && messageText.contains("PIN ")) {


                /*
                 * Extracting pin substring.
                 */
                String[] pinTokens = messageText.split("PIN ");

                // For example, "Your PIN 12345 is valid" splits into "Your " and "12345 is valid",
                // which gives "12345". A message ending in "PIN " yields a single token, because split
                // drops trailing empty strings, so it is ignored.
                if (pinTokens.length >= 2) {
                    // Take the first word after "PIN " and trim spaces.
                    String pinCodeMessageArray = pinTokens[1].trim();

                    String pinCodeMessage = "";

                    if (!Utils.isBlank(pinCodeMessageArray)) {
                        String[] pinCodeMessageSplitArray = pinCodeMessageArray.split(" ");
                        pinCodeMessage = pinCodeMessageSplitArray.length > 0 ? pinCodeMessageSplitArray[0].trim() : "";
                    }

                    if (!Utils.isBlank(pinCodeMessage)) {
                        // Populating the pin code.
                        if (presenter.view != null) {
                            // The extracted code reaches the view through fillPin.
                            presenter.view.fillPin(pinCodeMessage);
                        }
                    }
                }
            }
        }
    }
}
