package com.ixvoza.idsdk.id.biometric;

import android.content.Context;

import androidx.biometric.BiometricManager;

/**
 * Biometric related utility class
 */

public class BiometricUtility {
    private BiometricUtility() {
        // hide default constructor
    }

    /**
     * checks for device level support of biometrics
     * @return true if device has biometric support, else false
     */
    public static boolean isBiometricSupported(Context context) {
        // Only missing or unavailable hardware counts as unsupported. A device with nothing
        // enrolled still returns true here, so enrollment is checked separately by
        // isBiometricEnrolled.
        BiometricManager biometricManager = BiometricManager.from(context);
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
            return false;
        }
        return biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
    }

    /**
     * checks if a device has biometric enrolled to the device or not
     * @return true if biometric is enrolled, else false
     */
    public static boolean isBiometricEnrolled(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);
        // Only NONE_ENROLLED gives false. Other errors, such as no hardware, still return true, so
        // pair this with isBiometricSupported.
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }
}
