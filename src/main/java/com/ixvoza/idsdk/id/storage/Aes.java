package com.ixvoza.idsdk.id.storage;

import android.util.Base64;

import com.ixvoza.idsdk.id.exceptions.AesException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with PKCS#7 padding, the mode of the SDK's keystore keys. An encrypted value is the
 * Base64 of the 16-byte IV followed by the cipher text, so the decrypting cipher can be built from
 * the value alone. A password stands for an AES-256 key derived by PBKDF2 (HMAC-SHA1, which every
 * Android version has) with a random 16-byte salt; the salt then leads the Base64, before the IV.
 */
public final class Aes {

    private static final int IV_LENGTH = 16;
    private static final int SALT_LENGTH = 16;
    private static final int PASSWORD_ITERATIONS = 10000;

    private Aes() {
    }

    /** A key from its bytes in Base64 (base64url, as a JWK "k", or plain Base64). */
    public static SecretKey create(String keyBase64) throws AesException {
        if (keyBase64 == null) {
            throw new AesException("Missing key");
        }
        try {
            int flags = keyBase64.contains("-") || keyBase64.contains("_") ? Base64.URL_SAFE : Base64.DEFAULT;
            return new SecretKeySpec(Base64.decode(keyBase64, flags), "AES");
        } catch (IllegalArgumentException e) {
            throw new AesException(e);
        }
    }

    public static Cipher getEncryptCipher(SecretKey key) throws AesException {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new AesException(e);
        }
    }

    /** A cipher that decrypts the given encrypted value (its IV is taken from it). */
    public static Cipher getDecryptCipher(String encrypted, SecretKey key) throws AesException {
        try {
            byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bytes, 0, IV_LENGTH));
            return cipher;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new AesException(e);
        }
    }

    public static String encrypt(String plainText, SecretKey key) throws AesException {
        return encrypt(plainText, getEncryptCipher(key));
    }

    public static String encrypt(String plainText, String password) throws AesException {
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        byte[] sealed = Base64.decode(encrypt(plainText, passwordKey(password, salt)), Base64.NO_WRAP);
        byte[] out = Arrays.copyOf(salt, SALT_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, SALT_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Encrypts with a cipher already set up for encryption (for instance by a biometric prompt). */
    public static String encrypt(String plainText, Cipher cipher) throws AesException {
        if (plainText == null) {
            throw new AesException("Nothing to encrypt");
        }
        try {
            byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] iv = cipher.getIV();
            byte[] out = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new AesException(e);
        }
    }

    public static String decrypt(String encrypted, SecretKey key) throws AesException {
        if (encrypted == null) {
            throw new AesException("Nothing to decrypt");
        }
        return decrypt(encrypted, getDecryptCipher(encrypted, key));
    }

    public static String decrypt(String encrypted, String password) throws AesException {
        try {
            byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);
            String sealed = Base64.encodeToString(bytes, SALT_LENGTH, bytes.length - SALT_LENGTH, Base64.NO_WRAP);
            return decrypt(sealed, passwordKey(password, Arrays.copyOf(bytes, SALT_LENGTH)));
        } catch (RuntimeException e) {
            throw new AesException(e);
        }
    }

    /** Decrypts with a cipher set up by getDecryptCipher for this value. */
    public static String decrypt(String encrypted, Cipher cipher) throws AesException {
        if (encrypted == null) {
            throw new AesException("Nothing to decrypt");
        }
        try {
            byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);
            byte[] plain = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new AesException(e);
        }
    }

    private static SecretKey passwordKey(String password, byte[] salt) throws AesException {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PASSWORD_ITERATIONS, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new AesException(e);
        }
    }

    /** Android names the padding PKCS7Padding; a plain JVM provider knows the same padding as PKCS5Padding. */
    private static Cipher newCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        try {
            return Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            return Cipher.getInstance("AES/CBC/PKCS5Padding");
        }
    }
}
