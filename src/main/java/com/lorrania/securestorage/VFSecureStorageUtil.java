/*
 * Turns a string into the lowercase hex of its SHA-256 digest: 64 characters for the 32 digest
 * bytes. The storage code uses it to derive a database password from the key.
 */
package com.lorrania.securestorage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VFSecureStorageUtil {

    private static final String HASH_ALGORITHM = "SHA-256";

    static String hashString(String text) throws HashGenerationException {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            byte[] digestBytes = messageDigest.digest(text.getBytes("UTF-8"));

            // the digest as lowercase hex text
            return new String(encodeHex(digestBytes));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new HashGenerationException("Could not generate hash from String", e);
        }
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask is needed because a negative byte sign-extends when shifted. Byte 0xA7
            // gives high nibble a and low nibble 7, written "a7".
            out[2 * i] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX_DIGITS[data[i] & 0x0F];
        }
        return out;
    }

    /**
     * Extends Throwable, not Exception, so catch (Exception) does not catch it.
     */
    public static class HashGenerationException extends Throwable {
        public HashGenerationException(String detailMessage, Exception e) {
            super(detailMessage, e);
        }
    }

}
