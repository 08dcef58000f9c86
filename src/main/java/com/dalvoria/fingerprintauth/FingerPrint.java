package com.dalvoria.fingerprintauth;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.content.ContextCompat;

import com.dalvoria.fingerprintauth.interfaces.FingerprintAuthListener;
import com.dalvoria.fingerprintauth.interfaces.FingerprintEligibilityListener;
import com.dalvoria.fingerprintauth.utils.Preferences;
import com.dalvoria.fingerprintauth.utils.Utils;

import java.lang.ref.WeakReference;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Main class to {@link #authenticate} and {@link #checkEligibility} for fingerprint scan
 * <p>
 * On activity onPause() {@link #cancel} and on activity onResume() {@link #resume}
 * </p>
 *
 */
public class FingerPrint {

    /**
     * Held statically, so every static entry point works on the object made by the latest create()
     * or getInstance() call.
     */
    private static FingerPrint instance;
    /**
     * Static and shared by all instances: getInstance() reuses the last name passed to create(),
     * and it stays null if create() was never called.
     */
    private static String keyName;

    private KeyStore keyStore;
    private FingerprintManager.CryptoObject cryptoObject;
    private static FingerPrintHelper helper;
    private Cipher cipher;
    private FingerprintManager fingerprintManager;
    private static boolean attemptLimitEnabled = true;
    private Context context;

    /**
     * creates singleton instance of FingerPrint
     *
     * @param keyName name of key string
     * @return instance of {@link FingerPrint}
     */
    public static FingerPrint create(String keyName) {
        // Each call replaces the shared instance, so context, key store, cipher and crypto object
        // from the previous one are not carried over.
        instance = new FingerPrint(keyName);
        return instance;
    }

    /**
     * enables or disables logging, even exception logging. Once disabled for FingerPrint instance, it remains
     * disabled even on next creation of FingerPrint instance.
     *
     * @param shouldLog boolean value
     * @return instance of FingerPrint
     */
    public static FingerPrint setLogging(boolean shouldLog) {
        // Returns the current shared instance, which is null if neither create() nor getInstance()
        // has run yet.
        Utils.loggingEnabled = shouldLog;
        return instance;
    }

    /**
     * Runs the checks in a fixed order and returns the code of the first one that fails: 100 no
     * sensor, 200 no permission, 700 no secure lock screen, 300 no prints, 800 no attempts left,
     * 500 key or cipher setup failed. Only 600 sets cryptoObject. Needs context set first.
     */
    private int evaluateEligibility() {

        KeyguardManager keyguardManager
                = (KeyguardManager) context.getSystemService(
                Context.KEYGUARD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

            // Sensor unavailable
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                // A missing fingerprint service is reported the same way as absent hardware.
                return 100;

            }
            // Permission not granted
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return 200;
            }

            // A null keyguard service skips this check rather than failing it.
            if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
                // The user hasn't set up a secure lock screen.
                return 700;
            }

            // If the user hasn't enrolled any fingerprints to authenticate with, report it.
            if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints()) {
                return 300;
            }

            // When the attempt limit is enabled, stop once no attempts are left
            if (attemptLimitEnabled && Preferences.getAttemptsLeft() <= 0) {
                // Checked before key creation, so once attempts are used up no new key is
                // generated.
                return 800;
            }

            // Service initialization failed
            if (!createKey() || !initCipher()) {
                // createKey() must run before initCipher(), which looks the key up by keyName. If
                // createKey() fails, initCipher() is not called.
                return 500;
            }

            cryptoObject = new FingerprintManager.CryptoObject(cipher);
            // Service initialization succeeded
            return 600;

        } else {
            // OS not supported
            return 400;
        }
    }

    /**
     * Generates a new AES key under keyName on every eligibility check. This replaces any existing
     * key stored under the same alias. Any exception is logged and reported as false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // AndroidKeyStore must be loaded before use, and it takes no input stream.
            keyStore.load(null);

            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            // Require the user to authenticate with a fingerprint to authorize every use
                            // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            return true;
        } catch (Exception e) {
            Utils.log(e.toString());
            return false;
        }
    }

    /**
     * Only stores the shared key name; all other fields are filled in by evaluateEligibility() and
     * setContext().
     */
    private FingerPrint(String keyName) {
        FingerPrint.keyName = keyName;
    }

    /**
     * Creates the instance lazily with the last key name if create() was not called.
     */
    private static FingerPrint getInstance() {
        if (instance == null) {
            instance = new FingerPrint(keyName);
        }
        return instance;
    }


    /**
     * The transformation must match the block mode and padding given in createKey(), or init
     * fails. A missing key makes init throw, which yields false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Utils.log(e.toString());
            return false;
        }
    }

    /**
     * FingerPrint is associated with any Context, so when the associated activity is paused,
     * call {@link #cancel()} in onPause() and in onResume()
     * call {@link #resume()}
     */
    public static void resume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Restarts only after authenticate() has built a helper and reached 600, and only if
            // it is not already listening.
            if (helper != null && !helper.isListening() && FingerPrint.getInstance().getCryptoObject() != null) {

                helper.startListening(FingerPrint.getInstance().getFingerprintManager(),FingerPrint.getInstance().getCryptoObject());
            }
        }
    }


    /**
     * FingerPrint is associated with any Context, so when the associated activity is paused,
     * call {@link #cancel()} in onPause() and in onResume()
     * call {@link #resume()}
     */
    public static void cancel() {
        // Safe when the helper is idle, since stopListening() ignores a missing cancellation
        // signal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (helper != null) {
                helper.stopListening();
            }
        }
    }

    public android.hardware.fingerprint.FingerprintManager getFingerprintManager() {
        return fingerprintManager;
    }


    /**
     * Method to authenticate and get status of the operation in
     * {@link com.dalvoria.fingerprintauth.interfaces.FingerprintAuthListener#onStatus(int)}
     *
     * @param context
     * @param listener to notify the operation status and also the scan status in
     *                 {@link com.dalvoria.fingerprintauth.interfaces.FingerprintAuthListener#onAuthentication(int, int, String, int)}
     */
    public static void authenticate(
            Context context,
            final WeakReference<FingerprintAuthListener> listener) {

        // Context and preferences must be set before evaluateEligibility(), which reads both.
        FingerPrint.getInstance().setContext(context);
        Preferences.init(context);

        final int status = FingerPrint.getInstance().evaluateEligibility();
        logStatus(status);

        // A null or collected listener just skips the callback. Scanning still starts on 600.
        if (listener != null) {
            FingerprintAuthListener authListener = listener.get();
            if (authListener != null) {
                authListener.onStatus(status);
            }
        }

        if (status == 600) {

            // Replaces the shared helper without stopping the previous one.
            helper = new FingerPrintHelper(FingerPrint.getInstance().getContext());
            helper.setListener(listener);
            helper.startListening(FingerPrint.getInstance().getFingerprintManager(), FingerPrint.getInstance().getCryptoObject());

        } else {
            Utils.log("Scan not possible, verify eligibility");
        }
    }

    /**
     * Method to check Authentication eligibility and get status in
     * {@link com.dalvoria.fingerprintauth.interfaces.FingerprintEligibilityListener#onEligibility(int)}
     *
     * @param context
     * @param listener {@link com.dalvoria.fingerprintauth.interfaces.FingerprintEligibilityListener}
     * @return the eligibility status
     */
    public static int checkEligibility(
            Context context,
            final WeakReference<FingerprintEligibilityListener> listener) {

        FingerPrint.getInstance().setContext(context);
        Preferences.init(context);

        // Same evaluation as authenticate(), so this also generates a new key and initialises the
        // cipher.
        int status = FingerPrint.getInstance().evaluateEligibility();
        logStatus(status);

        if (listener != null) {
            FingerprintEligibilityListener eligibilityListener = listener.get();
            if (eligibilityListener != null) {
                eligibilityListener.onEligibility(status);
            }
        }
        return status;
    }

    public android.hardware.fingerprint.FingerprintManager.CryptoObject getCryptoObject() {
        return cryptoObject;
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public static void logStatus(int status) {

        // Status 800 has no case and logs nothing.
        switch (status) {

            case 100:
                Utils.logWithTag("FingerPrint --->", "SENSOR_UNAVAILABLE");
                break;

            case 200:
                Utils.logWithTag("FingerPrint --->", "ENABLE_PERMISSION_SENSOR_ACCESS");
                break;

            case 300:
                Utils.logWithTag("FingerPrint --->", "NO_PRINTS_ARE_ENROLLED");
                break;

            case 400:
                Utils.logWithTag("FingerPrint --->", "OS_NOT_SUPPORTED");
                break;

            case 500:
                Utils.logWithTag("FingerPrint --->", "ERVICE_INITIALIZATION_FAILED");
                break;

            case 600:
                Utils.logWithTag("FingerPrint --->", "SERVICE_INITIALIZATION_SUCCESS");
                break;

            case 700:
                Utils.logWithTag("FingerPrint --->", "DEVICE_NOT_KEYGUARD_SECURED");
                break;

            default:
                break;
        }
    }

    /**
     * To enable or to disable the limit for number of attempts user can take for authentication.
     * Default - attemptLimitEnabled = true
     *
     * @param shouldEnableAttemptLimit
     */
    public static void setAttemptLimitEnabled(boolean shouldEnableAttemptLimit) {
        // Only affects the eligibility check. The helper still decrements and resets the stored
        // count.
        attemptLimitEnabled = shouldEnableAttemptLimit;
    }
}
