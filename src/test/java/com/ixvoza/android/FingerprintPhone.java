/*
 * Drives the fingerprint hardware for tests through Robolectric shadows. setUp readies the key
 * store, the permission, the sensor with its finger and the secure keyguard, and it must run after
 * the app is booted and before the first touch. touch and wrongFinger each feed one scan result to
 * the listening app and then call AppHost.idle(). tearDown removes the key store after every test
 * that called setUp.
 */
package com.ixvoza.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;

import com.ixvoza.idsdk.PhoneKeyStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * A phone with a fingerprint sensor, one enrolled finger and a secure lock screen: Robolectric's
 * fingerprint and keyguard shadows answer for the hardware, and {@link PhoneKeyStore} keeps the
 * keys the app generates under an alias in memory, as the device's key store does (the JVM has none).
 * {@link #touch()} is a finger on the sensor.
 */
public final class FingerprintPhone {

    private FingerprintPhone() {
    }

    /** After {@link AppHost#boot()}: the sensor, the enrolled finger, the lock screen, the key store. */
    public static void setUp() {
        // Installed first, so the key store exists before anything the app does with keys in this
        // test.
        PhoneKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        // Without USE_FINGERPRINT granted, the app's fingerprint checks would see the permission
        // missing; the application shadow grants it.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor().setIsHardwareDetected(true);
        // One enrolled finger, so the phone counts as having fingerprints enrolled.
        sensor().setDefaultFingerprints(1);
        // The keyguard shadow reports a secure lock screen.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    /** After the test: the JVM's provider list holds no stand-in for the tests that follow. */
    public static void tearDown() {
        PhoneKeyStore.uninstall();
    }

    /** The enrolled finger on the sensor while the app listens. */
    public static void touch() {
        sensor().authenticationSucceeds();
        AppHost.idle();
    }

    /** A finger the sensor does not know. */
    public static void wrongFinger() {
        sensor().authenticationFails();
        AppHost.idle();
    }

    /**
     * Looked up anew on every call from the current application's fingerprint service, so it
     * always belongs to the running test's application.
     */
    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
    }
}
