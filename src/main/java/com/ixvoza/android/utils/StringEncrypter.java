/*
 * The constructor turns the key text into an AES key once, and decrypt then splits each Base64
 * input into its IV and its cipher bytes. One instance serves any number of decrypt calls under
 * that key.
 */
package com.ixvoza.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC decryption of short strings under a key text (such as the AESKEY kept in the app's
 * preferences). The AES key is the first 16 bytes of the key text's SHA-256, and each cipher
 * text is Base64 of a random 16-byte IV followed by the encrypted bytes.
 */
public class StringEncrypter {
    private static final int IV_LENGTH = 16;
    private final SecretKeySpec keySpec;

    public StringEncrypter(String key) throws GeneralSecurityException {
        // The key text is hashed as UTF-8 bytes; a null key throws NullPointerException here.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        keySpec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * Throws when the text was not encrypted under the same key.
     */
    public String decrypt(String cipherText) throws GeneralSecurityException {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        // A valid input is the 16-byte IV plus at least one 16-byte block, so 32 decoded bytes
        // give one block and at most 15 plaintext bytes; 16 bytes or fewer are rejected here.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(in, 0, IV_LENGTH));
        // Only the bytes after the IV are decrypted; a length that is not a whole number of
        // blocks, or bad padding, makes doFinal throw.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
