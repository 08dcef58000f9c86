package com.lorrania.securestorage;

import i.b.a.a.f.a;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VFSecureStorageUtil {

    private static final String HASH_ALGORITHM = "SHA-256";

    /**
     * The same input always gives the same output, which keeps the database key stable across
     * launches. Changing the algorithm or charset makes existing files unopenable.
     */
    static String hashString(String text) throws HashGenerationException {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            byte[] digestBytes = messageDigest.digest(text.getBytes("UTF-8"));

            // encode the digest bytes with the bundled encoder library
            return new String(a.a(digestBytes));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new HashGenerationException("Could not generate hash from String", e);
        }
    }

    /**
     * It extends Throwable, not Exception, so catch (Exception) does not catch it. Callers must
     * name it, as createDatabase does.
     */
    public static class HashGenerationException extends Throwable {
        public HashGenerationException(String detailMessage, Exception e) {
            super(detailMessage, e);
        }
    }

}
