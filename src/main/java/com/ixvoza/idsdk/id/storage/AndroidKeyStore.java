/*
 * Creates, reads and deletes RSA and AES keys held in the Android Keystore provider, turning
 * provider failures into the SDK's RsaException, AesException or KeyStoreException. No state is
 * kept between calls: each method gets a fresh KeyStore or generator instance, and loads the store
 * before reading or deleting entries. RSA generation comes in two forms, one taking only an alias
 * and one that also needs a Context, and getRsaPublicKey picks between them by SDK level when the
 * alias has no entry yet. It therefore creates missing keys on first use, so callers can ask for
 * the public key without generating it first.
 */
package com.ixvoza.idsdk.id.storage;

import static android.security.keystore.KeyProperties.BLOCK_MODE_CBC;
import static android.security.keystore.KeyProperties.DIGEST_SHA1;
import static android.security.keystore.KeyProperties.ENCRYPTION_PADDING_PKCS7;
import static android.security.keystore.KeyProperties.ENCRYPTION_PADDING_RSA_OAEP;
import static android.security.keystore.KeyProperties.PURPOSE_DECRYPT;
import static android.security.keystore.KeyProperties.PURPOSE_ENCRYPT;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import com.ixvoza.idsdk.id.exceptions.AesException;
import com.ixvoza.idsdk.id.exceptions.RsaException;
import com.ixvoza.idsdk.utils.Printer;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

/**
 * Static-only helper; the fixed provider name routes every getInstance call to the platform
 * Keystore instead of a software provider.
 */
public class AndroidKeyStore {
    private static final String AES_ALGORITHM = "AES";
    private static final String PROVIDER = "AndroidKeyStore";
    private static final String RSA_ALGORITHM = "RSA";

    /**
     * Private so the class is never instantiated.
     */
    private AndroidKeyStore() {
    }

    public static void generateRsa(final String alias) throws RsaException {
        try {
            // The pair allows both encrypt and decrypt, but only with OAEP padding and a SHA-1
            // digest, so a Cipher using this key must request that same padding and digest.
            final KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(alias, PURPOSE_ENCRYPT | PURPOSE_DECRYPT)
                .setDigests(DIGEST_SHA1)
                .setEncryptionPaddings(ENCRYPTION_PADDING_RSA_OAEP)
                .setKeySize(2048)
                .build();
            final KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA_ALGORITHM, PROVIDER);
            if (generator != null) {
                generator.initialize(keySpec);
                generator.generateKeyPair();
            }
        } catch (Exception e) {
            throw new RsaException(e);
        }
    }

    /**
     * Uses KeyPairGeneratorSpec, which needs a Context and sets certificate fields itself; for
     * alias "client_setup" in package "p" the subject is "CN=client_setup, OU=p", and the serial
     * number is always 1.
     */
    public static void generateRsa(final Context context, final String alias) throws RsaException {
        try {
            final KeyPairGeneratorSpec keySpec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal(String.format("CN=%s, OU=%s", alias, context.getPackageName())))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(new Date(0))
                .setEndDate(new Date(Integer.MAX_VALUE))
                .build();
            final KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA_ALGORITHM, PROVIDER);
            if (generator != null) {
                generator.initialize(keySpec);
                generator.generateKeyPair();
            }
        } catch (Exception e) {
            throw new RsaException(e);
        }
    }

    public static RSAPublicKey getRsaPublicKey(final String alias, Context context) throws RsaException {
        try {
            Printer printer = Printer.getInstance(context);
            final KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            if (keyStore != null) {
                // A Keystore must be loaded before entries can be read; null means no input stream
                // or password, which is how this provider is opened.
                keyStore.load(null);
                // The cast assumes the alias holds a key pair; an alias holding a secret key fails
                // the cast and comes out as RsaException.
                final KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                if (keyEntry == null) {
                    // The pair is regenerated under the alias asked for, so the re-read below
                    // finds it. On M+ both AES aliases are also generated, matching the set
                    // deleteAllKeystoreKeys removes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        printer.d("keyEntry was null, generating again....");
                        generateRsa(alias);
                        generateAes("default_symmetric", false);
                        generateAes("fingerprint_auth_symmetric", false);
                        KeyStore keyStore1 = KeyStore.getInstance(PROVIDER);
                        if (keyStore1 != null) {
                            printer.d("keyStore1 new value: " + keyStore1);
                            keyStore1.load(null);
                            KeyStore.PrivateKeyEntry keyEntry1 = (KeyStore.PrivateKeyEntry) keyStore1.getEntry(alias, null);
                            printer.d("keyEntry1 new value: " + keyEntry1);
                            // The key is read from a freshly loaded store so the entry written by
                            // generateRsa is seen.
                            return (RSAPublicKey) keyEntry1.getCertificate().getPublicKey();
                        }
                    } else {
                        printer.d("keyEntry was null, generating again.... < M ...");
                        // Below M only the RSA pair is created, with the Context overload; no AES
                        // keys are generated on this path.
                        generateRsa(context, alias);
                        KeyStore keyStore1 = KeyStore.getInstance(PROVIDER);
                        if (keyStore1 != null) {
                            printer.d("keyStore1 new value <M: " + keyStore1);
                            keyStore1.load(null);
                            KeyStore.PrivateKeyEntry keyEntry1 = (KeyStore.PrivateKeyEntry) keyStore1.getEntry(alias, null);
                            printer.d("keyEntry1 new value <M: " + keyEntry1);
                            return (RSAPublicKey) keyEntry1.getCertificate().getPublicKey();
                        }
                    }

                } else {
                    printer.d("keyEntry was not null, running default code..");
                    return (RSAPublicKey) keyEntry.getCertificate().getPublicKey();

                }
            }
        } catch (Exception e) {
            throw new RsaException(e);
        }
        // Reached only when KeyStore.getInstance returns null, so no key was read or generated.
        return null;
    }

    /**
     * Unlike the other getters, failures are printed and swallowed rather than rethrown, so
     * callers must treat null as any error.
     */
    public static KeyPair getRsa(final String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            // Throws inside the try when the alias has no certificate, which ends in the null
            // return.
            PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();

            // Return a key pair
            if (privateKey != null && publicKey != null) {
                return new KeyPair(publicKey, privateKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PrivateKey getRsaPrivateKey(final String alias) throws RsaException {
        try {
            final KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            if (keyStore != null) {
                keyStore.load(null);
                final KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                // Throws if the alias is missing, because getEntry returns null; the caller then
                // gets RsaException, not null.
                return keyEntry.getPrivateKey();
            }
        } catch (Exception e) {
            throw new RsaException(e);
        }
        return null;
    }

    /**
     * CBC mode with PKCS7 padding is the only combination these keys permit; when requireAuth is
     * true, the key can be used only after the user authenticates.
     */
    public static void generateAes(final String alias, final boolean requireAuth) throws AesException {
        // The spec is built outside the try, so only failures from getting, initialising or
        // running the generator are wrapped in AesException.
        final KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(alias, PURPOSE_ENCRYPT | PURPOSE_DECRYPT)
            .setBlockModes(BLOCK_MODE_CBC)
            .setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7)
            .setUserAuthenticationRequired(requireAuth)
            .build();
        try {
            final KeyGenerator generator = KeyGenerator.getInstance(AES_ALGORITHM, PROVIDER);
            if (generator != null) {
                generator.init(keySpec);
                generator.generateKey();
            }
        } catch (Exception e) {
            throw new AesException(e);
        }
    }

    public static SecretKey getAesKey(final String alias) throws AesException {
        try {
            final KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            if (keyStore != null) {
                keyStore.load(null);
                // Returns null when no entry exists for the alias, since KeyStore.getKey reports a
                // missing alias that way.
                return (SecretKey) keyStore.getKey(alias, null);
            }
        } catch (Exception e) {
            throw new AesException(e);
        }
        return null;
    }

    /**
     * @param alias Alias of the key to delete.
     * @throws KeyStoreException If keystore is not available.
     *                           Wraps Certificate Exceptions, NoSuchAlgorithmExceptions, IOExceptions.
     */
    public static void deleteKey(final String alias) throws KeyStoreException {
        try {
            final KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            if (keyStore != null) {
                keyStore.load(null);
                // Deleting an alias that has no entry does not count as a failure in the standard
                // KeyStore contract.
                keyStore.deleteEntry(alias);
            }
        } catch (Exception e) {
            throw new KeyStoreException(e);
        }
    }

    /**
     * @throws KeyStoreException If keystore is not available.
     *                           Wraps Certificate Exceptions, NoSuchAlgorithmExceptions, IOExceptions.
     */
    public static void deleteAllKeystoreKeys() throws KeyStoreException {
        // Removes the three fixed aliases this class generates on the M+ path of getRsaPublicKey.
        try {
            final KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            if (keyStore != null) {
                keyStore.load(null);
                keyStore.deleteEntry("client_setup");
                keyStore.deleteEntry("default_symmetric");
                keyStore.deleteEntry("fingerprint_auth_symmetric");
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            throw new KeyStoreException(e);
        }
    }
}
