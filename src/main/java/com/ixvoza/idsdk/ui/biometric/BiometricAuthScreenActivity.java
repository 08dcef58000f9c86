/*
 * Shows a biometric prompt and turns its outcome into either approval of the pending auth
 * challenge or a cancelled result sent to the "auth" callback from Const.callBackMap. onCreate
 * shows the prompt once. onResume shows it again only while the shared
 * Const.wasShowingBiometricPrompt flag is set, which happens when the prompt was dismissed while
 * this screen was not resumed. A valid success starts an ApproveAuthChallengeWorker if there is a
 * connection. Both cancel paths report BIOMETRICS_CANCELLED_OR_FAILED and finish.
 */
package com.ixvoza.idsdk.ui.biometric;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.Lifecycle;

import com.ixvoza.idsdk.R;
import com.ixvoza.idsdk.id.authorize.ApproveAuthChallengeWorker;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.utils.Biometric;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.utils.Printer;

public class BiometricAuthScreenActivity extends AppCompatActivity {

    private Printer printer;
    /**
     * cancelRequest and cancelBiometrics both need this to be non-null, so an "auth" callback must
     * be registered in Const.callBackMap before this screen starts.
     */
    private ISdkResult iSdkResult;
    /**
     * Replaced on each showBiometricAuthScreen call; cancelBiometrics and the success callback
     * cancel whichever instance is current.
     */
    private Biometric biometric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_auth_screen);

        // Below API 26 the screen is locked to portrait.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        printer = Printer.getInstance(this);

        if (Const.callBackMap != null) {
            iSdkResult = Const.callBackMap.get("auth");
        }

        showBiometricAuthScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        printer.i("onResume");
        // Only a set flag re-shows the prompt; every outcome clears it except an error that
        // arrives while the screen is not resumed.
        if (Const.wasShowingBiometricPrompt) {
            showBiometricAuthScreen();
        }
    }

    private void showBiometricAuthScreen() {
        printer.d("showing biometric screen");

        try {
            biometric = new Biometric(this, "App",
                    "Authentication with biometric data", "Cancel");

            // Each outcome that ends the flow is posted through runOnUiThread before reporting and
            // finishing.
            biometric.authenticate(this, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode,
                                                  CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    printer.d("BiometricPrompt onAuthenticationError " + errorCode + " : errString : " + errString);
                    // BiometricPrompt codes 10, 11 and 13 are user cancel, no biometrics enrolled
                    // and negative button, and all count as a cancel. Codes 7 and 9 end the flow.
                    // Any other code ends the flow while the screen is in the foreground, and
                    // otherwise shows the prompt again on resume.
                    if (errorCode != 10 && errorCode != 13 && errorCode != 11) {
                        //errorCode -> 7  : Too many unsuccessful Biometric attempts
                        //errorCode -> 9 :  Biometric permanently locked out
                        if (errorCode == 7) {
                            Const.wasShowingBiometricPrompt = false;
                            runOnUiThread(() -> cancelBiometrics(errorCode));
                        } else if (errorCode == 9) {
                            Const.wasShowingBiometricPrompt = false;
                            runOnUiThread(() -> cancelBiometrics(errorCode));
                        } else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            Const.wasShowingBiometricPrompt = false;
                            runOnUiThread(() -> cancelBiometrics(errorCode));
                        } else {
                            printer.d("BiometricPrompt disappeared due to app in background or device lock");
                            Const.wasShowingBiometricPrompt = true;
                        }
                    } else {
                        Const.wasShowingBiometricPrompt = false;
                        //User cancelled, negative button pressed or no biometrics enrolled
                        runOnUiThread(() -> cancelRequest());
                    }
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    printer.d("BiometricPrompt onAuthenticationSucceeded");
                    Const.wasShowingBiometricPrompt = false;
                    // isValidResult decides between approval and cancel; an invalid result also
                    // cancels the Biometric after the cancel report has been queued.
                    if (biometric.isValidResult(result))
                        runOnUiThread(() -> approveRequest());
                    else {
                        printer.d("BiometricPrompt onAuthenticationSucceeded result not valid");
                        runOnUiThread(() -> cancelRequest());
                        biometric.cancel();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // Biometric was not recognized; the prompt stays open for another attempt
                    Const.wasShowingBiometricPrompt = false;
                    printer.d("BiometricPrompt onAuthenticationFailed : Biometric not recognized");
                }
            });
        } catch (Exception e) {
            // Any set-up failure ends as a cancel. When the cause is a
            // KeyPermanentlyInvalidatedException, which Android raises once the key is
            // invalidated, for example by a change of enrolled biometrics, Const.isforceLogout is
            // also set.
            if (e.getCause() instanceof KeyPermanentlyInvalidatedException) {
                printer.e("KeyPermanentlyInvalidatedException: ", e);
                Const.isforceLogout = true;
                runOnUiThread(() -> cancelRequest());
            } else {
                printer.e("Error setting up Biometric prompt", e);
                runOnUiThread(() -> cancelRequest());
            }
        }
    }

    private void approveRequest() {
        // Without a connection only a log event is recorded: no result is sent and the activity
        // stays open.
        if (!Utility.checkInternetConnection(this)) {
            printer.d("No internet connection");
            Smapi.logEvent("IdAuth", "IDAuth: No internet connection", "BiometricAuthScreen");
        } else
            approveAuthChallengeRequest();
    }

    private void approveAuthChallengeRequest() {
        ApproveAuthChallengeWorker authChallengeRequestWorker =
                new ApproveAuthChallengeWorker(this);
        authChallengeRequestWorker.start();
        // finish is called right after start, so this activity does not observe the worker's
        // outcome.
        finish();
    }

    private void cancelRequest() {
        Result result = new Result();
        result.setCode(ErrorCode.BIOMETRICS_CANCELLED_OR_FAILED);
        result.setMessage("The authentication request is cancelled");
        iSdkResult.onResult(result);
        finish();
    }

    /**
     * errCode does not go into the result, so every caller reports the same code and message as
     * cancelRequest. The only difference is the extra call to biometric.cancel().
     */
    private void cancelBiometrics(int errCode) {
        printer.d("cancel auth request: cancelBiometrics");
        biometric.cancel();
        Result result = new Result();
        result.setCode(ErrorCode.BIOMETRICS_CANCELLED_OR_FAILED);
        result.setMessage("The authentication request is cancelled");
        iSdkResult.onResult(result);
        finish();
    }
}
