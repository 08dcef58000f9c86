package com.ixvoza.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A phone with a fingerprint sensor, one enrolled finger and a secure lock screen: Robolectric's
 * fingerprint and keyguard shadows answer for the hardware, and a stand-in "AndroidKeyStore"
 * provider keeps the keys the app generates under an alias in memory, as the device's key store
 * does (the JVM has none). {@link #touch()} is a finger on the sensor.
 */
public final class FingerprintPhone {

    private FingerprintPhone() {
    }

    /** After {@link AppHost#boot()}: the sensor, the enrolled finger, the lock screen, the key store. */
    public static void setUp() {
        // A provider is JVM-wide: one left by an earlier test's sandbox is replaced with this one.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new KeyStoreStandIn());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    /** After the test: the JVM's provider list holds no stand-in for the tests that follow. */
    public static void tearDown() {
        Security.removeProvider("AndroidKeyStore");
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

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
    }

    /** The device's key store provider: AES keys generated under their alias, kept in memory. */
    static final class KeyStoreStandIn extends Provider {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        KeyStoreStandIn() {
            super("AndroidKeyStore", 1.0, "in-memory stand-in for the device key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", AesGenerator.class.getName());
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            if (params instanceof KeyGenParameterSpec) {
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
                if (((KeyGenParameterSpec) params).getKeySize() > 0) {
                    size = ((KeyGenParameterSpec) params).getKeySize();
                }
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            size = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[size / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            if (alias != null) {
                KeyStoreStandIn.KEYS.put(alias, key);
            }
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KeyStoreStandIn.KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KeyStoreStandIn.KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { KeyStoreStandIn.KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KeyStoreStandIn.KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KeyStoreStandIn.KEYS.containsKey(alias); }
        @Override public int engineSize() { return KeyStoreStandIn.KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KeyStoreStandIn.KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
