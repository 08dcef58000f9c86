/*
 * Disables biometric sign-in on the device: start() first makes the user pass a biometric prompt,
 * while startSubMismatchDelete() skips the prompt. Both then call the delete-biometric-key
 * endpoint with the stored SDK id and a freshly generated auth header. When the response is
 * accepted, the stored biometric flags are switched off and the stored keys are cleared. In the
 * normal path the result goes to the ISdkResult listener captured from Const; in the sub-mismatch
 * path the biometric onboarding screen opens instead. It also writes
 * Const.wasShowingBiometricPrompt, which other code shares, to record whether the system hid the
 * prompt.
 */
package com.ixvoza.idsdk.id.biometric;

import android.content.Context;
import android.content.Intent;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.Biometric;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.ui.biometric.OnBoardBiometricActivity;
import com.ixvoza.idsdk.utils.Printer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteBiometricKeyWorker {

    private final IApiService apiService;
    private final Printer printer;
    /**
     * Read once from Const.iSdkResult in the constructor, so a listener assigned to Const after
     * this worker is built is never used here. It may be null; fail and success then send nothing.
     */
    private final ISdkResult iSdkResult;
    private final Context context;
    private final AppSharedPreference preference;
    /**
     * A new instance is created each time the prompt is shown, including every re-show after
     * ERROR_CANCELED. The success callback reads whichever instance is current at that moment.
     */
    private Biometric biometric;


    /**
     * The context is kept because it is also used later to build the auth header and to start
     * OnBoardBiometricActivity.
     */
    public DeleteBiometricKeyWorker(Context context) {
        this.context = context;
        this.apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        this.printer = Printer.getInstance(context);
        this.iSdkResult = Const.iSdkResult;
        this.preference = AppSharedPreference.getInstance(context);
    }

    /**
     * Nothing is deleted until the prompt succeeds with a result that biometric.isValidResult
     * accepts.
     */
    public void start() {
        showBiometricAuthScreen();
    }

    /**
     * Skips the prompt and passes the marker string that makes onResponse accept even a rejected
     * response. processResponse then opens onboarding instead of reporting success.
     */
    public void startSubMismatchDelete() {
        callDeleteBiometricApi("isFromSubMismatch");
    }


    private void showBiometricAuthScreen() {
        printer.d("showing biometric screen");
        try {
            biometric = new Biometric(context, Const.MVA_APP_TITLE, Const.MVA_BIOMETRIC_SUBTITLE, Const.MVA_BIOMETRIC_NEGATIVE_BUTTON);
            biometric.authenticate(context, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    printer.d("BiometricPrompt onAuthenticationError " + errorCode + " : errString : " + errString);
                    /**
                     * Error codes 10, 13 and 11 end the request without showing
                     * the biometric screen again.
                     */
                    if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == 11) {
                        fail(iSdkResult, ErrorCode.INIT_CANCELLED_MSG);
                        Const.wasShowingBiometricPrompt = false;
                    }
                    /**
                     * Error code:7 occurs after too many failed attempts (temporary lockout)
                     */
                    else if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                        Const.wasShowingBiometricPrompt = false;
                        fail(iSdkResult, ErrorCode.INIT_CANCELLED_MSG);
                    }
                    /**
                     * Error code:9 occurs on permanent lockout
                     */
                    else if (errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                        Const.wasShowingBiometricPrompt = false;
                        fail(iSdkResult, ErrorCode.INIT_CANCELLED_MSG);
                    } else if (errorCode == BiometricPrompt.ERROR_CANCELED) {
                        printer.d("BiometricPrompt disappeared due to app in background or device lock");
                        /**
                         * Error code:5: the prompt was dismissed without the user cancelling it,
                         * so it is shown again.
                         */
                        Const.wasShowingBiometricPrompt = true;
                        // Re-shows the prompt only when the system cancelled it.
                        showBiometricAuthScreen();
                    } else {
                        // Any error code not matched above ends the request with the same
                        // cancelled message as a user cancel.
                        Const.wasShowingBiometricPrompt = false;
                        fail(iSdkResult, ErrorCode.INIT_CANCELLED_MSG);
                    }

                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    printer.d("BiometricPrompt onAuthenticationSucceeded");

                    // The flag is cleared before the validity check, so it is false whether or not
                    // the delete call follows.
                    Const.wasShowingBiometricPrompt = false;
                    // Only an accepted result triggers the delete call with an empty marker, so
                    // the server response decides the outcome. Otherwise the prompt is cancelled
                    // and this method sends no result itself.
                    if (biometric.isValidResult(result)) {
                        /*
                         * Valid biometric auth result: call the delete biometric key API.
                         */
                        callDeleteBiometricApi("");
                    } else {
                        printer.d("BiometricPrompt onAuthenticationSucceeded result not valid");
                        biometric.cancel();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    Const.wasShowingBiometricPrompt = false;
                    printer.e("BiometricPrompt onAuthenticationFailed : Biometric not recognized");
                    // BiometricPrompt calls this for each unrecognised attempt while the prompt
                    // stays open, so no result is reported here.
                }
            });
        } catch (Exception e) {
            // Both branches report the same INIT_CANCELLED_MSG failure. Only the log line differs,
            // so the cause check matters only for diagnostics.
            if (e.getCause() instanceof KeyPermanentlyInvalidatedException) {
                printer.e("KeyPermanentlyInvalidatedException: ", e);
                fail(iSdkResult, ErrorCode.INIT_CANCELLED_MSG);
            } else {
                printer.e("Error setting up Biometric prompt", e);
                fail(iSdkResult, ErrorCode.INIT_CANCELLED_MSG);
            }
        }
    }

    /**
     * The marker is compared with equals("isFromSubMismatch") in onResponse and processResponse.
     * Any other value, including "", takes the normal path.
     */
    private void callDeleteBiometricApi(String isFromSubMismatch) {
        printer.d("DeleteBiometricKey callDeleteBiometricApi : isFromSubMismatch:--> " + isFromSubMismatch);
        final String deviceId = preference.getSDKId();
        String authHeader = Utility.generateAuthHeader(context);
        apiService.deleteBiometricKey(deviceId, authHeader)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        printer.d("************** DeleteBiometricKey API Call ***************** ");
                        printer.d("DeleteBiometricKey request:" + response.raw()
                                .request()
                                .url());
                        printer.d("DeleteBiometricKey Response:--> " + response);
                        // Example: a 404 with marker "" reports response.message() as a failure.
                        // The same 404 with marker "isFromSubMismatch" falls through to
                        // processResponse, which still clears the local biometric state.
                        if (!response.isSuccessful() && !isFromSubMismatch.equals("isFromSubMismatch")) {
                            fail(iSdkResult, response.message());
                            return;
                        }
                        processResponse(isFromSubMismatch);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        printer.e("DeleteBiometricKey onFailure: " + t);
                        Result res = new Result();
                        res.setCode(ErrorCode.FAILURE_CODE);
                        res.setMessage(t.getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(res);
                        }
                    }
                });
    }


    /**
     * Both modes write the same three preference flags and two Const flags. They differ only in
     * which clear method runs and whether the listener or the onboarding activity follows.
     */
    private void processResponse(String isFromSubMismatch) {
        try {
            printer.d("clear biometrics keys");
            preference.set("biometric_disabled", true);
            preference.setUseBiometrics(false);
            preference.set("biometric_onboarded", false);
            Const.isFromBiometricsEnable = false;
            Const.onBoardBiometrics = false;
            if (isFromSubMismatch.equals("isFromSubMismatch")) {
                preference.clearBiometricKeys();
                Intent intent = new Intent(context, OnBoardBiometricActivity.class);
                context.startActivity(intent);
            } else {
                preference.clearBiometricKeyAndTokens();
                success(iSdkResult, "Biometric disabled");
            }
        } catch (Exception e) {
            // An exception while clearing or starting the activity is only printed, and no result
            // reaches the listener.
            e.printStackTrace();
        }
    }

    /**
     * The failure Result carries ErrorCode.FAILURE_CODE (5001) and the given message. A null
     * listener means nothing is delivered.
     */
    private void fail(ISdkResult iSdkResultListener, String msg) {
        Result res = new Result();
        res.setCode(ErrorCode.FAILURE_CODE);
        res.setMessage(msg);
        if (iSdkResultListener != null) {
            iSdkResultListener.onResult(res);
        }
    }

    /**
     * Success uses the literal code 200 rather than a constant from ErrorCode.
     */
    private void success(ISdkResult iSdkResultListener, String msg) {
        Result res = new Result();
        res.setCode(200);
        res.setMessage(msg);
        if (iSdkResultListener != null) {
            iSdkResultListener.onResult(res);
        }
    }
}
