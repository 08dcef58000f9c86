/*
 * Keeps the arguments of each authenticate call in static fields, so a test can check showing()
 * and then call touch() to answer the waiting prompt with a success that carries the kept
 * CryptoObject. The static state would outlive a test, so reset clears it; Robolectric calls
 * @Resetter methods between tests.
 */
package com.ixvoza.idsdk;

import android.hardware.biometrics.BiometricAuthenticator;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.ixvoza.android.AppHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Executor;

/**
 * The system's biometric prompt with an enrolled finger (androidx.biometric hands the prompt to
 * the framework's BiometricPrompt from Android 9 on). Robolectric's own shadow answers a success
 * without the CryptoObject the prompt was opened with, as no phone does: the cipher that the
 * finger unlocks is what apps check. This one keeps it: {@link #touch()} is the finger on the
 * sensor, answered through the executor and callback the prompt was given.
 */
@Implements(value = BiometricPrompt.class, minSdk = 30)
public class FingerOnPrompt {

    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        FingerOnPrompt.crypto = crypto;
        FingerOnPrompt.executor = executor;
        FingerOnPrompt.callback = callback;
    }

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        // A prompt opened without a CryptoObject is kept with null, so touch then answers a result
        // whose CryptoObject is null.
        authenticate(null, cancel, executor, callback);
    }

    @Resetter
    public static void reset() {
        crypto = null;
        executor = null;
        callback = null;
    }

    /** Whether a prompt waits for a finger. */
    public static boolean showing() {
        return callback != null;
    }

    /** The enrolled finger on the sensor: the prompt answers success with its CryptoObject. */
    public static void touch() {
        BiometricPrompt.AuthenticationCallback answer = callback;
        // The result's constructor is not public, so it is called by reflection with the kept
        // CryptoObject and the fingerprint type.
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ClassParameter.from(int.class, BiometricAuthenticator.TYPE_FINGERPRINT));
        Executor on = executor;
        // The fields are cleared before the callback runs, so a callback that opens a new prompt
        // keeps the fields it sets. touch expects showing() to be true: with no prompt waiting,
        // the executor is null.
        callback = null;
        crypto = null;
        executor = null;
        on.execute(() -> answer.onAuthenticationSucceeded(result));
        // Runs queued work, so whatever the callback posted is done when touch returns.
        AppHost.idle();
    }
}
