/*
 * Builds and opens JOSE envelopes for request and response bodies with Nimbus. Two key paths
 * exist: RSA-OAEP with A128CBC-HS256 to a public key, and direct (DIR) encryption with a shared
 * secret key. Most shared-key builders put named claims into a claims set and encrypt its JSON as
 * a compact JWE string. The two-argument aesEncrypt instead nests an HS256-signed JWT, which only
 * aesDecrypt unwraps and verifies. The other decrypt methods return the plain payload text. Only
 * constants are shared; the same key must be used on both sides.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jwt.EncryptedJWT;
import com.nimbusds.jwt.JWT;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.lang.reflect.Type;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

public class JwtHelper {

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in int arithmetic before
     * being widened to long. It is added to the current time for the exp claim in the two
     * overloads that stamp iat and exp.
     */
    private static final long JWT_EXPIRE_TIME_INTERVAL = 24 * 60 * 60 * 1000;   //One Day

    /**
     * Public-key settings: RSA-OAEP wraps a fresh random content key, and A128CBC-HS256 encrypts
     * the claims with it.
     */
    private static final JWEAlgorithm       RSA_JWE_ALGORITHM   = JWEAlgorithm.RSA_OAEP;
    private static final EncryptionMethod   RSA_JWE_METHOD      = EncryptionMethod.A128CBC_HS256;

    /**
     * Shared-key settings. With DIR the secret key itself is the content key, so for A128CBC-HS256
     * it must be 256 bits (32 encoded bytes), or the Nimbus encrypter and decrypter reject it. The
     * same bytes also sign with HS256 in aesEncrypt(SecretKey, String).
     */
    private static final EncryptionMethod   AES_JWE_ENCRYPTION  = EncryptionMethod.A128CBC_HS256;
    private static final JWSAlgorithm       AES_JWS_ALGORITHM   = JWSAlgorithm.HS256;
    private static final JWEAlgorithm       AES_JWE_ALGORITHM   = JWEAlgorithm.DIR;

    private JwtHelper() {
    }

    /**
     * Returns the algorithm's name, e.g. "RSA-OAEP", matching the header that rsaEncrypt writes.
     */
    public static String getRsaJweAlgorithm() {
        return RSA_JWE_ALGORITHM.toString();
    }

    public static String getRsaJweMethod() {
        return RSA_JWE_METHOD.toString();
    }

    /**
     * Sets iat to now, exp one day later and the message under "msg", then encrypts to the public
     * key. The result is the encrypted object, not text, so the caller calls serialize() for the
     * compact form. Each call yields different ciphertext because the content key and IV are
     * random.
     */
    public static EncryptedJWT rsaEncrypt(RSAPublicKey publicKey, String msg) throws JOSEException {

        Date expire = new Date(System.currentTimeMillis() + JWT_EXPIRE_TIME_INTERVAL);
        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .issueTime(new Date())
                .expirationTime(expire)
                .claim("msg", msg);

        JWEHeader header = new JWEHeader(RSA_JWE_ALGORITHM, RSA_JWE_METHOD);

        EncryptedJWT jweObject = new EncryptedJWT(header, builder.build());

        jweObject.encrypt(new RSAEncrypter(publicKey));

        return jweObject;
    }

    /**
     * Sets no time claims; the claims are only "msg" and the caller's integer under "rnd_nonce".
     */
    public static EncryptedJWT rsaEncrypt(RSAPublicKey publicKey, String msg, int nonce) throws JOSEException {

        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("msg", msg)
                .claim("rnd_nonce", nonce);

        JWEHeader header = new JWEHeader(RSA_JWE_ALGORITHM, RSA_JWE_METHOD);

        EncryptedJWT jweObject = new EncryptedJWT(header, builder.build());

        jweObject.encrypt(new RSAEncrypter(publicKey));

        return jweObject;
    }

    /**
     * Parses the compact string and decrypts it in place with the matching private key. A
     * malformed string throws ParseException; a wrong key or altered content throws JOSEException.
     * The returned object's claims can then be read, for example through getJwtMsg.
     */
    public static EncryptedJWT rsaDecrypt(PrivateKey privateKey, String jweStr) throws ParseException, JOSEException {

        EncryptedJWT parsedJWT = EncryptedJWT.parse(jweStr);

        parsedJWT.decrypt(new RSADecrypter(privateKey));

        return parsedJWT;
    }

    /**
     * Signs, then encrypts. The claims (iat, exp a day ahead, "msg") are signed as an HS256 JWS,
     * and that compact JWS becomes the payload of a direct-key JWE. The cty "JWT" header marks the
     * payload as a nested JWT, the shape aesDecrypt requires.
     */
    public static String aesEncrypt(SecretKey symKey, String msg) throws JOSEException {

        Date expire = new Date(System.currentTimeMillis() + JWT_EXPIRE_TIME_INTERVAL);
        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .issueTime(new Date())
                .expirationTime(expire)
                .claim("msg", msg);

        JWSHeader jwsHeader = new JWSHeader(AES_JWS_ALGORITHM);
        SignedJWT signedJWT = new SignedJWT(jwsHeader, builder.build());
        signedJWT.sign(new MACSigner(symKey.getEncoded()));

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).contentType("JWT").build();
        final JWEObject object = new JWEObject(header, new Payload(signedJWT));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();
    }

    /**
     * Has no signature and no time claims: the claims JSON itself is encrypted, and the header
     * carries no cty. aesDecrypt returns null for this output because the payload is not a compact
     * JWS. aesDecryptAuthUrl returns its JSON instead.
     */
    public static String aesEncrypt(SecretKey symKey, String msg, int nonce) throws JOSEException {

        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("msg", msg)
                .claim("rnd_nonce", nonce);

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).build();
        final JWEObject object = new JWEObject(header, new Payload(builder.build().toJSONObject()));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();
    }

    /**
     * Same unsigned shape as the nonce overload, with "CodeRequest" in place of "rnd_nonce".
     */
    public static String aesEncrypt(SecretKey symKey, String msg, String codeRequest) throws JOSEException {
        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("msg", msg)
                .claim("CodeRequest", codeRequest);

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).build();
        final JWEObject object = new JWEObject(header, new Payload(builder.build().toJSONObject()));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();
    }
    
    /**
     * Decrypts a direct-key JWE and returns the payload as text, without looking for a nested
     * signature, so it reads the unsigned bodies built here. A wrong key or altered ciphertext
     * throws JOSEException from decrypt.
     */
    public static String aesDecryptAuthUrl(SecretKey symKey, String jwe) throws JOSEException, ParseException {
        final JWEObject object = JWEObject.parse(jwe);
        object.decrypt(new DirectDecrypter(symKey.getEncoded()));
        Payload payload = object.getPayload();
        return payload != null ? payload.toString() : null;
    }

    /**
     * Puts the transaction id under "sdkId-auth-trx-id" and the code under "code" in an unsigned
     * direct-key JWE.
     */
    public static String aesEncryptBody(SecretKey symKey, String trxId, String code) throws JOSEException {

        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("sdkId-auth-trx-id", trxId)
                .claim("code", code);

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).build();
        final JWEObject object = new JWEObject(header, new Payload(builder.build().toJSONObject()));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();
    }

    /**
     * Puts "refreshToken" and "sdkId" in an unsigned direct-key JWE.
     */
    public static String aesEncryptRefreshRequestBody(SecretKey symKey, String refreshToken, String sdkId) throws JOSEException {
        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("refreshToken", refreshToken)
                .claim("sdkId", sdkId);

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).build();
        final JWEObject object = new JWEObject(header, new Payload(builder.build().toJSONObject()));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();
    }

    /**
     * Reverses aesEncrypt(SecretKey, String): it decrypts, takes the nested JWS, checks its HS256
     * MAC with the same key bytes and returns the claims as JSON. A payload that is not a signed
     * JWT, or a MAC mismatch, gives null, while unparsable input and decryption failures still
     * throw.
     */
    public static String aesDecrypt(SecretKey symKey, String jwe) throws JOSEException, ParseException {
        final JWEObject object = JWEObject.parse(jwe);
        object.decrypt(new DirectDecrypter(symKey.getEncoded()));
        // Get the nested signed JWT, must be present
        final SignedJWT signedJWT = object.getPayload().toSignedJWT();
        // toSignedJWT gives null when the decrypted text does not parse as a compact JWS, as with
        // the unsigned bodies built in this class.
        if (signedJWT == null) {
            return null;
        }
        // Verify signature
        if (!signedJWT.verify(new MACVerifier(symKey.getEncoded()))) {
            // A MAC mismatch returns null rather than throwing, so both null returns mean the body
            // was not accepted.
            return null;
        }
        // Returns all claims, iat and exp included, as JSON; this method does not compare exp with
        // the clock.
        return getJwtMsg(signedJWT);
    }

    /**
     * Serializes every claim of a parsed or decrypted JWT to a JSON object string with Gson, e.g.
     * {"msg":"..."} plus any time claims. A null or unparsable claims set ends in
     * JOSEException("JWT not valid"), so the method never returns null.
     */
    public static String getJwtMsg(JWT signedJWT) throws JOSEException {

        try {
            JWTClaimsSet claimsSet = signedJWT.getJWTClaimsSet();
            if (claimsSet != null) {
                Map<String, Object> claims = claimsSet.getClaims();
                // The anonymous subclass captures HashMap<String, Object> as a runtime Type; it is
                // Guava's TypeToken, whose getType gives a Type that Gson accepts.
                Type typeOfHashMap = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                Gson gson = new Gson();
                return gson.toJson(claims, typeOfHashMap);
            }
        } catch (ParseException e) {
            // The parse failure is not rethrown here, so control reaches the exception below.
            Log.getStackTraceString(e);
        }

        throw new JOSEException("JWT not valid");
    }

    /**
     * Puts the challenge under "biometric_key_challenge" in an unsigned direct-key JWE.
     */
    public static String aesEncryptBiometricSymKeyBody(SecretKey symKey, String challenge) throws JOSEException {

        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("biometric_key_challenge", challenge);

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).build();
        final JWEObject object = new JWEObject(header, new Payload(builder.build().toJSONObject()));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();
    }

    /**
     * Decrypts the same way as aesDecryptAuthUrl and returns the payload text without any
     * nested-signature check.
     */
    public static String aesDecryptAuthDetails(SecretKey symKey, String jwe) throws JOSEException, ParseException {
        final JWEObject object = JWEObject.parse(jwe);
        Log.i("JwtHelper", "jweObject: "+ object);
        object.decrypt(new DirectDecrypter(symKey.getEncoded()));
        Payload payload = object.getPayload();
        return payload != null ? payload.toString() : null;
    }

    /**
     * Pairs "biometric_auth_challenge" with "authType" in an unsigned direct-key JWE.
     */
    public static String aesEncryptApproveAuthBody(SecretKey symKey, String challenge, String authType) throws JOSEException {

        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("biometric_auth_challenge", challenge)
                .claim("authType", authType);

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).build();
        final JWEObject object = new JWEObject(header, new Payload(builder.build().toJSONObject()));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();

    }

    /**
     * Three of these four claim names ("exchange_type", "market", "target_client_id") match the
     * serialized names in TokenExchange; the token goes under "access_token".
     */
    public static String aesEncryptTokenSharedCodeBody(SecretKey symKey, String access_token, String exchange_type,String market, String target_client_id) throws JOSEException {

        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .claim("access_token", access_token)
                .claim("exchange_type", exchange_type)
                .claim("market", market)
                .claim("target_client_id", target_client_id);

        final JWEHeader header = new JWEHeader.Builder(AES_JWE_ALGORITHM, AES_JWE_ENCRYPTION).build();
        final JWEObject object = new JWEObject(header, new Payload(builder.build().toJSONObject()));
        object.encrypt(new DirectEncrypter(symKey.getEncoded()));
        return object.serialize();
    }



}
