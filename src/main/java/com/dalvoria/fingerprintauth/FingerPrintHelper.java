/*
 * Receives fingerprint scan callbacks and passes each one to a weakly held
 * FingerprintAuthListener, together with a status code (1000 error, 2000 failed, 3000 help, 4000
 * succeeded) and the attempts count read from Preferences. startListening begins a scan with a new
 * CancellationSignal, and stopListening cancels it; FingerPrint.resume uses isListening to restart
 * only a stopped scan. A failed scan lowers the stored attempts count, and a success resets it to
 * 5.
 */
package com.dalvoria.fingerprintauth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

import com.dalvoria.fingerprintauth.interfaces.FingerprintAuthListener;
import com.dalvoria.fingerprintauth.utils.Preferences;

import java.lang.ref.WeakReference;

/**
 * Class to handle fingerprint authentication operation
 * {@link FingerPrint} handles creation of FingerPrintHelper class
 * {@link FingerprintManager.AuthenticationCallback}
 */

public class FingerPrintHelper extends FingerprintManager.AuthenticationCallback {

    private boolean listening;
    private CancellationSignal cancellationSignal;
    private WeakReference<FingerprintAuthListener> listenerRef;
    private Context context;

    public FingerPrintHelper(Context context) {
        this.context = context;
        Preferences.init(context);
    }

    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        listening = true;
        // A fresh signal per scan, because a CancellationSignal stays cancelled once cancel has
        // been called on it.
        cancellationSignal = new CancellationSignal();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        listening = false;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the field makes a second stopListening call a no-op.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        // 1000: authentication error
        notifyListener(errMsgId, errString.toString(), null, 1000);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // There is no floor, so the count can drop below zero; once it is <= 0 and the limit is
        // enabled, FingerPrint's eligibility check returns 800, e.g. 1 left becomes 0 here.
        Preferences.setAttemptsLeft(Preferences.getAttemptsLeft() - 1);
        // 2000: authentication failed
        notifyListener(-1, null, null, 2000);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        // 3000: authentication help
        notifyListener(helpMsgId, helpString.toString(), null, 3000);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Reset the remaining attempts after a successful scan
        Preferences.setAttemptsLeft(5);
        // 4000: authentication succeeded
        notifyListener(-1, null, result, 4000);
    }

    public boolean isListening() {
        return listening;
    }

    public void setListener(WeakReference<FingerprintAuthListener> listener) {
        listenerRef = listener;
    }

    /**
     * The AuthenticationResult is not forwarded. The listener gets the message id, the status, the
     * text (null for failed and succeeded) and the attempts left, read after any update, e.g. 4
     * after one failure from 5.
     */
    private void notifyListener(int errMsgId, String helpString, FingerprintManager.AuthenticationResult result, int status) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAuthentication(
                    errMsgId,
                    status,
                    helpString,
                    Preferences.getAttemptsLeft());
        }
    }
}
