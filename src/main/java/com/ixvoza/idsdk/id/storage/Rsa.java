/*
 * Rebuilds an RSA public key from the base64url modulus and exponent of a JWK, the reverse of the
 * encoding in SetupBody.PublicKey, and reports any failure as RsaException.
 */
package com.ixvoza.idsdk.id.storage;

import android.util.Base64;

import com.ixvoza.idsdk.id.exceptions.RsaException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA public keys from their JWK parts.
 */
public final class Rsa {

    private Rsa() {
    }

    /** The public key of a JWK modulus ("n") and exponent ("e"), both unsigned base64url. */
    public static RSAPublicKey create(String modulus, String exponent) throws RsaException {
        try {
            // Signum 1 reads the bytes as unsigned, so a modulus whose first byte has its top bit
            // set still comes out positive.
            BigInteger n = new BigInteger(1, Base64.decode(modulus, Base64.URL_SAFE));
            BigInteger e = new BigInteger(1, Base64.decode(exponent, Base64.URL_SAFE));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(n, e));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new RsaException(e);
        }
    }
}
