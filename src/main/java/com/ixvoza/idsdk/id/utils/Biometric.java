/*
 * Links a biometric prompt to one AES key in the Android keystore, so a successful scan unlocks a
 * cipher that either stores or checks an encrypted copy of the app client id. The init overloads
 * build an encrypt cipher, generating the key first on API 23 and later if none exists, and set
 * initMode. The authenticate overloads build a decrypt cipher from the stored ciphertext and clear
 * initMode. After the prompt succeeds, the caller passes the result to isValidResult, which either
 * encrypts and saves the client id or decrypts and compares it, depending on which was called
 * last. cancel stops the most recently started prompt.
 */
package com.ixvoza.idsdk.id.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixvoza.idsdk.id.exceptions.AesException;
import com.ixvoza.idsdk.id.storage.Aes;
import com.ixvoza.idsdk.id.storage.AndroidKeyStore;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class Biometric {

    private static final String TAG = "Biometric";

    private final AppSharedPreference appPrefs;

    /**
     * Set by the latest init or authenticate call; isValidResult branches on it, so starting
     * authenticate before an init result is checked makes that result be treated as a decrypt.
     */
    private boolean initMode = false;

    /**
     * Built once and reused by every prompt; cancelText must be non-empty, since
     * PromptInfo.Builder.build() rejects an empty negative button text when device credentials are
     * not allowed.
     */
    private final BiometricPrompt.PromptInfo promptInfo;
    private BiometricPrompt biometricPrompt;

    public Biometric(Context context, String promptTitle, String promptText, String cancelText) {
        appPrefs = AppSharedPreference.getInstance(context);
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setConfirmationRequired(true)
                .setTitle(promptTitle)
                .setDescription(promptText)
                .setNegativeButtonText(cancelText)
                .build();
    }

    /**
     * True once a ciphertext is stored, which isValidResult does after a successful init-mode
     * scan.
     */
    public boolean isInitialized() {
        return appPrefs.getEncryptedBiometricString() != null;
    }

    public void init(Activity activity, BiometricPrompt.AuthenticationCallback callback) throws AesException {
        initMode = true;
        // All four prompt methods use this same alias, so the key created here is the one
        // authenticate later decrypts with.
        SecretKey secretKey = AndroidKeyStore.getAesKey("fingerprint_auth_symmetric");
        // Key generation runs only on API 23 and later; below that the looked-up key is passed on
        // unchanged.
        if (secretKey == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndroidKeyStore.generateAes("fingerprint_auth_symmetric", true);
            secretKey = AndroidKeyStore.getAesKey("fingerprint_auth_symmetric");
        }
        Cipher cipher = Aes.getEncryptCipher(secretKey);
        Executor executor = ContextCompat.getMainExecutor(activity);
        // The cast requires the activity to be a FragmentActivity and throws ClassCastException
        // otherwise.
        biometricPrompt = new BiometricPrompt((FragmentActivity)activity, executor, callback);
        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
    }

    public void init(Context context, BiometricPrompt.AuthenticationCallback callback) throws AesException {
        initMode = true;
        SecretKey secretKey = AndroidKeyStore.getAesKey("fingerprint_auth_symmetric");
        if (secretKey == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndroidKeyStore.generateAes("fingerprint_auth_symmetric", true);
            secretKey = AndroidKeyStore.getAesKey("fingerprint_auth_symmetric");
        }
        Cipher cipher = Aes.getEncryptCipher(secretKey);
        Executor executor = ContextCompat.getMainExecutor(context);
        // As in the Activity overload, the context must actually be a FragmentActivity for this
        // cast to succeed.
        biometricPrompt = new BiometricPrompt((FragmentActivity)context, executor, callback);
        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
    }


    public void authenticate(FragmentActivity activity, BiometricPrompt.AuthenticationCallback callback) throws AesException {
        initMode = false;
        // Checked before touching the keystore, so a caller can catch AesException and run init
        // when nothing has been stored yet.
        if (appPrefs.getEncryptedBiometricString() == null) {
            throw new AesException("Missing encrypted biometric string");
        }
        SecretKey secretKey = AndroidKeyStore.getAesKey("fingerprint_auth_symmetric");
        // The decrypt cipher is built from the stored ciphertext as well as the key, so it matches
        // what init-mode encryption saved.
        Cipher cipher = Aes.getDecryptCipher(appPrefs.getEncryptedBiometricString(), secretKey);
        Executor executor = ContextCompat.getMainExecutor(activity);
        biometricPrompt = new BiometricPrompt(activity, executor, callback);
        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
    }

    public void authenticate(Context context, BiometricPrompt.AuthenticationCallback callback) throws AesException {
        initMode = false;
        if (appPrefs.getEncryptedBiometricString() == null) {
            throw new AesException("Missing encrypted biometric string");
        }
        SecretKey secretKey = AndroidKeyStore.getAesKey("fingerprint_auth_symmetric");
        Cipher cipher = Aes.getDecryptCipher(appPrefs.getEncryptedBiometricString(), secretKey);
        Executor executor = ContextCompat.getMainExecutor(context);
        biometricPrompt = new BiometricPrompt((FragmentActivity)context, executor, callback);
        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
    }

    /**
     * Returns false when the result has no crypto object or cipher, or when encryption or
     * decryption throws; in init mode it returns true right after saving, with no comparison.
     */
    public boolean isValidResult(final BiometricPrompt.AuthenticationResult result) {
        BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
        if (cryptoObject == null) {
            return false;
        }
        final Cipher processedCipher = cryptoObject.getCipher();
        if (processedCipher == null) {
            return false;
        }
        try {
            if (initMode) {
                String encryptedString = Aes.encrypt(appPrefs.getAppClientId(), processedCipher);
                appPrefs.setEncryptedBiometricString(encryptedString);
            } else {
                String decryptedString = Aes.decrypt(appPrefs.getEncryptedBiometricString(), processedCipher);
                // TextUtils.equals also treats two nulls as equal, so a null decryption matches a
                // null client id.
                if (!TextUtils.equals(decryptedString, appPrefs.getAppClientId())) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing when no prompt has been started on this instance.
     */
    public void cancel() {
        Log.i(TAG, "cancel()");
        if (biometricPrompt != null) {
            Log.i(TAG, "cancelAuthentication()");
            biometricPrompt.cancelAuthentication();
        }
    }

}
