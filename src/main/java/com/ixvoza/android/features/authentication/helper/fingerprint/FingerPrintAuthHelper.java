/*
 * Coordinates fingerprint dialogs for setup prompts, setup scans, login scans and settings scans.
 * startCheck asks the fingerprint library for eligibility, and onEligibility routes the code
 * through handleErrorCode, which either ends the flow by notifying the completion listener or
 * shows a setup or settings prompt. startCheckWithCallbacks skips eligibility and opens a scan
 * dialog directly. handleAuthResult takes scan outcomes and runs the success or failure callback,
 * closes dialogs or offers a retry. The check type is a static shared by all instances, and the
 * context and callbacks set by the start methods must be in place before codes arrive.
 */
package com.ixvoza.android.features.authentication.helper.fingerprint;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvoria.fingerprintauth.FingerPrint;
import com.dalvoria.fingerprintauth.interfaces.FingerprintEligibilityListener;
import com.dalvoria.fingerprintauth.utils.Utils;
import com.ixvoza.android.features.authentication.helper.fingerprint.helper.FGScanDialogInterface;
import com.ixvoza.android.features.authentication.helper.fingerprint.view.FGDialogScan;
import com.ixvoza.android.features.authentication.helper.fingerprint.view.FGDialogScanFailed;
import com.ixvoza.android.features.authentication.helper.fingerprint.view.FGDialogSettingsPrompt;
import com.ixvoza.android.features.authentication.helper.fingerprint.view.FGDialogSetupPrompt;
import com.ixvoza.android.features.authentication.helper.fingerprint.view.FGDialogSetupScan;
import com.ixvoza.android.features.authentication.helper.fingerprint.view.FGSetupScanFailedDialog;
import com.ixvoza.android.utils.Preferences;

import java.lang.ref.WeakReference;

public class FingerPrintAuthHelper implements FingerprintEligibilityListener {
    public enum CheckType {
        CHECK_TYPE_SETUP_PROMPT,
        CHECK_TYPE_SETUP_SCAN,
        CHECK_TYPE_LOGIN_SCAN,
        CHECK_TYPE_SETTINGS_SCAN
    }

    /**
     * Static, so the most recent start call on any instance decides how later codes are handled by
     * every instance.
     */
    public static CheckType checkType = CheckType.CHECK_TYPE_SETUP_PROMPT;
    private Context context;
    /**
     * Passed unchanged to the setup prompt and setup-scan failure dialogs; this class never
     * assigns it.
     */
    public Runnable retryCallback;
    private Runnable successCallback;
    private Runnable failureCallback;
    /**
     * Set by code 800 and reset whenever a scan dialog is shown. While true, the login and setup
     * failure dialogs and the login and settings prompts are not shown.
     */
    public boolean noMoreRetries = false;
    /**
     * Held weakly, so a collected listener simply receives no completion notice.
     */
    private WeakReference<FingerprintFlowCompletedListener> completedListener = null;
    public static boolean checkInProgress;
    /**
     * Set only by the two show methods. Most close calls on it sit in try blocks catching
     * Exception, so if no dialog was shown the failure is swallowed.
     */
    private FGScanDialogInterface scanDialog;
    private FGDialogSetupPrompt setupPromptDialog;

    public interface FingerprintFlowCompletedListener {
        void onFlowCompleted();
    }

    /**
     * Shows nothing, and leaves the previous dialog reference in place, unless the context is an
     * AppCompatActivity on API 23 or higher.
     */
    private void showSetupScanDialog(Context context) {
        if (context instanceof AppCompatActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scanDialog = FGDialogSetupScan.newInstance(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        this
                );

                noMoreRetries = false;
            }
        }
    }

    /**
     * Below API 23 no eligibility check is made, so no code arrives and the completion listener is
     * never notified. Callbacks left by an earlier startCheckWithCallbacks or setSuccessCallback
     * are kept.
     */
    public void startCheck(Context context, CheckType checkType, WeakReference<FingerprintFlowCompletedListener> completedListenerWeakReference) {
        completedListener = completedListenerWeakReference;
        FingerPrintAuthHelper.checkType = checkType;
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerPrint.checkEligibility(this.context, new WeakReference<FingerprintEligibilityListener>(this));
        }
    }

    /**
     * Opens a dialog without an eligibility check and without replacing the completion listener;
     * CHECK_TYPE_SETUP_PROMPT opens nothing here.
     */
    public void startCheckWithCallbacks(Context context, CheckType checkType, Runnable successCallback, Runnable failureCallback) {
        FingerPrintAuthHelper.checkType = checkType;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        this.context = context;

        if (checkType == CheckType.CHECK_TYPE_LOGIN_SCAN) {
            showLoginScanDialog(this.context);
        } else if (checkType == CheckType.CHECK_TYPE_SETUP_SCAN || checkType == CheckType.CHECK_TYPE_SETTINGS_SCAN) {
            showSetupScanDialog(this.context);
        }
    }

    @Override
    public void onEligibility(int code) {
        // Routes with the static check type, which startCheck has just set to the value it was
        // given.
        handleErrorCode(code, checkType);
    }

    private void showLoginScanDialog(Context context) {
        if (context instanceof AppCompatActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scanDialog = FGDialogScan.show(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        this
                );

                noMoreRetries = false;
            }
        }
    }

    /**
     * Only errorCode picks the branch; the status, message and help values are not read. Each
     * branch wraps its work in a try that discards exceptions.
     */
    public void handleAuthResult(int statusCode, int errorCode, String errorMessage, final int helpCode) {
        switch (errorCode) {
            case 4000: {
                try {
                    Utils.log("FINGERPRINT_AUTHENTICATION_SUCCESS");

                    // A success callback runs at most once, since it is cleared after running;
                    // CHECK_TYPE_SETUP_PROMPT has no case and only closes the dialog.
                    switch (checkType) {
                        case CHECK_TYPE_LOGIN_SCAN: {
                            if (successCallback != null) {
                                successCallback.run();
                                successCallback = null;
                            }
                            break;
                        }
                        case CHECK_TYPE_SETUP_SCAN: {
                            // Records under this key that setup succeeded; nothing in this class
                            // reads it back.
                            Preferences.putBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE", true);

                            if (successCallback != null) {
                                successCallback.run();
                                successCallback = null;
                            }

                            if (setupPromptDialog != null) {
                                setupPromptDialog.dismissAllowingStateLoss();
                            }
                            break;
                        }
                        case CHECK_TYPE_SETTINGS_SCAN: {
                            if (successCallback != null) {
                                successCallback.run();
                                successCallback = null;
                            }

                            break;
                        }
                    }

                    // Closed after the callback, so a callback that throws also skips the close,
                    // because the exception jumps to the catch.
                    scanDialog.close();
                } catch (Exception e) {
                    // ignored
                }

                break;
            }

            case 1000: {
                try {
                    Utils.log("FINGERPRINT_AUTHENTICATION_ERROR_OR_NO_RETRIES");

                    switch (checkType) {
                        case CHECK_TYPE_LOGIN_SCAN: {
                            // For login, the failed dialog gets a close action for the scan
                            // dialog; no callback runs, and the listener is handed to the dialog
                            // instead of being notified here.
                            if (context instanceof AppCompatActivity) {
                                if (!noMoreRetries && !((AppCompatActivity) context).isFinishing()) {
                                    FGDialogScanFailed.show(
                                            ((AppCompatActivity) context).getSupportFragmentManager(),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    scanDialog.close();
                                                }
                                            },
                                            completedListener
                                    );
                                }
                            }

                            break;
                        }
                        // A settings failure ends the flow right away: the failure callback runs
                        // once, then the dialog is closed and the listener notified.
                        case CHECK_TYPE_SETTINGS_SCAN: {
                            if (failureCallback != null) {
                                failureCallback.run();
                                failureCallback = null;
                            }

                            scanDialog.close();

                            notifyFlowCompleted();

                            break;
                        }
                        // A setup failure offers a retry through the dialog and dismisses the
                        // setup prompt, but only when the dialog is shown.
                        case CHECK_TYPE_SETUP_SCAN: {
                            if (context instanceof AppCompatActivity) {
                                if (!noMoreRetries && !((AppCompatActivity) context).isFinishing()) {
                                    FGSetupScanFailedDialog.newInstance(
                                            ((AppCompatActivity) context).getSupportFragmentManager(),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    scanDialog.close();
                                                }
                                            },
                                            retryCallback,
                                            completedListener
                                    );

                                    if (setupPromptDialog != null) {
                                        setupPromptDialog.dismissAllowingStateLoss();
                                    }
                                }
                            }

                            break;
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }

                break;
            }

            case 2000: {
                try {
                    Utils.log("FINGERPRINT_AUTHENTICATION_FAILED");

                    // The scan dialog is kept open and only told to show a failed scan; no
                    // callback or notification follows.
                    scanDialog.showScanFailed();
                } catch (Exception e) {
                    // ignored
                }

                break;
            }

            case 3000: {
                try {
                    Utils.log("FINGERPRINT_AUTHENTICATION_DECRYPTION_FAILED");

                    // A decryption failure ends the flow without running either callback.
                    notifyFlowCompleted();
                } catch (Exception e) {
                    // ignored
                }

                break;
            }
        }
    }

    /**
     * Codes 100, 200, 400, 500 and 700 only end the flow, and 300 and 600 open prompts. Code 800
     * blocks retries and ends the flow, while any other code does nothing and leaves the listener
     * unnotified.
     */
    public void handleErrorCode(int errorCode, CheckType checkType) {
        switch (errorCode) {
            case 100: {
                try {
                    notifyFlowCompleted();
                } catch (Exception e) {
                    // ignored
                }
                break;
            }

            case 200: {
                try {
                    notifyFlowCompleted();
                } catch (Exception ex) {
                    // ignored
                }

                break;
            }

            case 300: {
                try {
                    // Reads the static check type, not the parameter; they match for calls from
                    // onEligibility but can differ for a direct call.
                    switch (FingerPrintAuthHelper.checkType) {
                        case CHECK_TYPE_LOGIN_SCAN: {
                            if (context instanceof AppCompatActivity) {
                                if (!noMoreRetries && !((AppCompatActivity) context).isFinishing()) {
                                    FGDialogSettingsPrompt.show(
                                            ((AppCompatActivity) context).getSupportFragmentManager(),
                                            scanDialog,
                                            completedListener
                                    );

                                    // For login, the failure callback runs right after the
                                    // settings prompt is shown and is then cleared.
                                    if (failureCallback != null) {
                                        failureCallback.run();
                                        failureCallback = null;
                                    }
                                }
                            }
                            break;
                        }
                        case CHECK_TYPE_SETTINGS_SCAN: {
                            if (context instanceof AppCompatActivity) {
                                if (!noMoreRetries && !((AppCompatActivity) context).isFinishing()) {
                                    // For settings, the callbacks go to the dialog instead of
                                    // running here, and they are not cleared.
                                    FGDialogSettingsPrompt.showWithCallbacks(
                                            ((AppCompatActivity) context).getSupportFragmentManager(),
                                            scanDialog,
                                            successCallback,
                                            failureCallback,
                                            completedListener
                                    );
                                }
                            }
                            break;
                        }
                        case CHECK_TYPE_SETUP_PROMPT: {
                            if (context instanceof AppCompatActivity) {
                                // The setup prompt path checks only that the activity is not
                                // finishing, ignoring noMoreRetries.
                                if (!((AppCompatActivity) context).isFinishing()) {
                                    FGDialogSettingsPrompt.show(
                                            ((AppCompatActivity) context).getSupportFragmentManager(),
                                            scanDialog,
                                            completedListener
                                    );
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }

                break;
            }

            case 400: {
                try {
                    notifyFlowCompleted();
                } catch (Exception ex) {
                    // ignored
                }

                break;
            }

            case 500: {
                try {
                    notifyFlowCompleted();
                } catch (Exception ex) {
                    // ignored
                }

                break;
            }

            case 600: {
                try {
                    switch (checkType) {
                        // Only the setup-prompt check type opens the setup prompt; other types
                        // fall through with no action.
                        case CHECK_TYPE_SETUP_PROMPT: {
                            if (context instanceof AppCompatActivity) {
                                if (!((AppCompatActivity) context).isFinishing()) {
                                    // Kept so a later setup scan success or failure can dismiss
                                    // the prompt. The successCallback here is whatever
                                    // setSuccessCallback or an earlier start call left.
                                    setupPromptDialog = FGDialogSetupPrompt.newInstance(
                                            ((AppCompatActivity) context).getSupportFragmentManager(),
                                            this,
                                            successCallback,
                                            retryCallback,
                                            completedListener
                                    );
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }

                break;
            }

            case 700: {
                try {
                    notifyFlowCompleted();
                } catch (Exception ex) {
                    // ignored
                }

                break;
            }

            case 800: {
                try {
                    Utils.log("CODE_FINGERPRINT_NO_MORE_RETRIES");

                    // Stays true until a scan dialog is next shown, suppressing the failure and
                    // settings dialogs until then.
                    noMoreRetries = true;

                    notifyFlowCompleted();
                } catch (Exception ex) {
                    // ignored
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    private void notifyFlowCompleted() {
        // No-op when no listener was given or it has been collected.
        if (completedListener != null && completedListener.get() != null) {
            completedListener.get().onFlowCompleted();
        }
    }

    /**
     * Lets startCheck callers supply the success callback, since startCheck takes none. It reaches
     * the setup prompt on code 600 and the success branches of handleAuthResult.
     */
    public void setSuccessCallback(Runnable successCallback) {
        this.successCallback = successCallback;
    }
}
