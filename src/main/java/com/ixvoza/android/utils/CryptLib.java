/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, taking the key and IV as the first 16
 * UTF-8 bytes of the given strings and returning Base64 without line breaks. encryptString derives
 * the key string as the first 32 hex characters of a SHA-256 digest and builds a fresh CryptLib
 * for each call. Every failure there is printed and turns into an empty result.
 */
package com.ixvoza.android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {
    public static String SECRET_KEY = "YOUR_SECRET_KEY";

    Cipher cipher;
    /**
     * Reused across calls on one instance; a key or IV shorter than 16 bytes overwrites only its
     * prefix, and the remaining bytes keep what an earlier call left.
     */
    byte[] keyBytes = new byte[16];
    byte[] ivBytes = new byte[16];

    public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    private String cryptInternal(String plainText, String encryptionKey, EncryptMode mode,
                                 String initialVector) throws UnsupportedEncodingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        String out = "";
        // Length is capped at 16, so a 32-character key string from encryptString contributes only
        // its first 16 bytes.
        int len = encryptionKey.getBytes("UTF-8").length;
        if (encryptionKey.getBytes("UTF-8").length > keyBytes.length)
            len = keyBytes.length;
        int ivlen = initialVector.getBytes("UTF-8").length;

        if (initialVector.getBytes("UTF-8").length > ivBytes.length)
            ivlen = ivBytes.length;

        System.arraycopy(encryptionKey.getBytes("UTF-8"), 0, keyBytes, 0, len);
        System.arraycopy(initialVector.getBytes("UTF-8"), 0, ivBytes, 0, ivlen);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

        if (mode.equals(EncryptMode.ENCRYPT)) {
            // Initialising on every call resets the cipher, so one instance can handle several
            // messages.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            byte[] results = cipher.doFinal(plainText.getBytes("UTF-8"));
            out = Base64.encodeToString(results, Base64.NO_WRAP);
        }
        if (mode.equals(EncryptMode.DECRYPT)) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            // Expects Base64 text, which DEFAULT decoding accepts even with line breaks; the
            // plaintext is rebuilt with the platform charset.
            byte[] decodedValue = Base64.decode(plainText.getBytes(), Base64.DEFAULT);
            byte[] decryptedVal = cipher.doFinal(decodedValue);
            out = new String(decryptedVal);
        }
        return out;
    }

    public static String sha256Hex(String algorithm, int length) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(algorithm.getBytes("UTF-8"));
        byte[] hash = messageDigest.digest();

        StringBuffer hexString = new StringBuffer();

        // Each byte becomes two lowercase hex digits, so the full string is 64 characters long.
        for (byte aHash : hash) {
            String hex = String.format("%02x", aHash);
            hexString.append(hex);
        }
        // A length above 64 returns the whole string, a length of 64 or less cuts it to that
        // prefix, and a negative length makes substring throw.
        if (length > hexString.toString().length())
            return hexString.toString();
        else
            return hexString.toString().substring(0, length);
    }

    public String encrypt(String plainText, String encryptionKey, String iv)
            throws InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        return cryptInternal(plainText, encryptionKey, EncryptMode.ENCRYPT, iv);
    }

    private enum EncryptMode {
        ENCRYPT, DECRYPT;
    }

    public static String encryptString(String hash, String data) {
        String retVal = "";
        try {
            // The hash goes through SHA-256, is cut to 32 hex characters, and cryptInternal then
            // uses only the first 16 bytes as the key.
            retVal = new CryptLib()
                    .encrypt(data, sha256Hex(hash, 32),
                            "YOUR_INIT_VECTOR");
        } catch (Exception e) {
            // Any exception, from the digest or the cipher, leaves retVal as "".
            e.printStackTrace();
        }
        return retVal;
    }
}
