/*
 * Converts strings to and from Base64 RSA ciphertext, and loads or creates RSA keys. encryptData
 * and decryptData take their key as Base64 text (X.509 public, PKCS#8 private) and use OAEP with
 * SHA-256 for both the digest and MGF1. Both catch any failure, log it and return an empty string.
 * encrypt takes a ready PublicKey and lets its exceptions reach the caller. getPublicKey reads PEM
 * text from a stream through getKey and then parses it. generatePublicKey creates a fresh pair and
 * returns only the Base64 public half.
 */
package com.lorrania.commonutils;

import android.util.Base64;

import com.lorrania.commonutils.logger.VFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSAEncryption {

  private static final String TAG = "RSA";

  /**
   * Decrypt data.
   *
   * @param data represents the data which is going to be decrypted.
   * @param key represents the private key used for decryption.
   * @return the corresponding decrypted string.
   */
  public static String decryptData(final String data, final String key) {
    // This stays "" if any step throws, so a bad key, bad Base64 or a padding failure reaches the
    // caller as an empty string rather than null or an exception.
    String decrypted = "";
    PrivateKey privateKey;

    try {
      final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
          Base64.decode(key.trim().getBytes(), Base64.DEFAULT));
      final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      privateKey = keyFactory.generatePrivate(keySpec);

      final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");

      // These parameters match the ones in encryptData, so ciphertext produced there decrypts
      // here.
      final OAEPParameterSpec oaepParams =
          new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

      cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepParams);

      final byte[] decData =
          Base64.decode(data, Base64.DEFAULT);

      final byte[] decipheredBytes = cipher.doFinal(decData);

      // The plaintext bytes become text through the platform default charset.
      decrypted = new String(decipheredBytes);
    } catch (final Exception ex) {
      VFLog.e(TAG, ex.toString());
    }

    return decrypted;
  }

  /**
   * Encrypt data.
   *
   * @param data represents the data which is going to be encrypted.
   * @param key represents the public key used for encryption.
   * @return the corresponding encrypted string.
   */
  public static String encrypt(final String data, final PublicKey key) throws IOException,
      GeneralSecurityException {
    // The bare "RSA" name leaves mode and padding to the provider default, unlike the explicit
    // OAEP settings used by encryptData and decryptData.
    final Cipher rsa = Cipher.getInstance("RSA");
    rsa.init(Cipher.ENCRYPT_MODE, key);
    // The text is encoded as UTF-8, and NO_WRAP gives single-line Base64 with no line breaks.
    return Base64.encodeToString(rsa.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
  }

  /**
   * Encrypt data.
   *
   * @param data represents the data which is going to be encrypted.
   * @param key represents the public key used for encryption.
   * @return the corresponding encrypted string.
   */
  public static String encryptData(final String data, final String key) {
    String encData = "";
    PublicKey p_key;

    try {

      // The key text is trimmed first, so leading or trailing whitespace and newlines around the
      // Base64 do not reach the decoder.
      final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
          Base64.decode(key.trim().getBytes(), Base64.DEFAULT));

      final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      p_key = keyFactory.generatePublic(keySpec);

      final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");

      final OAEPParameterSpec oaepParams =
          new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

      cipher.init(Cipher.ENCRYPT_MODE, p_key, oaepParams);

      // OAEP with SHA-256 caps the input at key bytes − 2×32 − 2. For a 2048-bit key that is 256 −
      // 64 − 2 = 190 bytes; longer input throws, is logged, and yields "".
      final byte[] cipherText = cipher.doFinal(data.getBytes("ISO-8859-1"));
      encData = new String(Base64.encode(cipherText, Base64.DEFAULT));
    } catch (final Exception ex) {
      VFLog.e(TAG, ex.toString());
    }

    // Base64.DEFAULT breaks lines every 76 characters, so CR and LF are stripped to return one
    // line.
    return encData.replaceAll("(\\r|\\n)", "");
  }

  /**
   * Generate public key.
   *
   * @return the generated public key.
   */
  public static String generatePublicKey() {
    final KeyPair keyPair = getKeyPair();
    // This stays null when getKeyPair logged a failure and returned null.
    String publicKey = null;
    if (keyPair != null) {
      final byte[] encodedPublicKey = keyPair.getPublic().getEncoded();
      // The X.509-encoded key in DEFAULT Base64 keeps its line breaks, unlike encryptData's
      // output, and is the form encryptData accepts as its key.
      final String encodedString = new String(Base64.encode(encodedPublicKey, Base64.DEFAULT));
      publicKey = encodedString;
    }
    return publicKey;
  }

  /**
   * Lines are rejoined with "\n" so that the "-----BEGIN PUBLIC KEY-----\n" header strip in
   * getPublicKeyFromString matches. The finally block closes the reader, and with it the caller's
   * stream.
   */
  private static String getKey(final InputStream inputStream) throws IOException {
    final StringBuilder sb = new StringBuilder();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(inputStream));

      String line = null;
      while ((line = reader.readLine()) != null) {
        sb.append(line).append("\n");
      }
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
    return sb.toString();
  }

  /**
   * Generate key pair.
   *
   * @return the generated key pair.
   */
  private static KeyPair getKeyPair() {
    KeyPairGenerator keyGen = null;
    KeyPair keyPair = null;
    try {
      keyGen = KeyPairGenerator.getInstance("RSA");
      // This sets a 2048-bit modulus.
      keyGen.initialize(2048);
      keyPair = keyGen.generateKeyPair();
    } catch (final Exception ex) {
      VFLog.e(TAG, ex.toString());
    }

    return keyPair;
  }

  public static RSAPublicKey getPublicKey(final InputStream inputStream) throws IOException,
      GeneralSecurityException {
    final String publicKey = getKey(inputStream);

    return getPublicKeyFromString(publicKey);
  }

  /**
   * The PEM header (with its newline) and the footer are removed, and the rest is decoded as an
   * X.509 key. The cast to RSAPublicKey holds because the factory is RSA.
   */
  private static RSAPublicKey getPublicKeyFromString(final String publicKeyString) throws GeneralSecurityException {
    final String publicKeyPEM = publicKeyString.replace("-----BEGIN PUBLIC KEY-----\n", "")
        .replace("-----END PUBLIC KEY-----", "");

    final byte[] encoded = Base64.decode(publicKeyPEM, Base64.DEFAULT);

    final KeyFactory kf = KeyFactory.getInstance("RSA");
    final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
    final RSAPublicKey pubKey = (RSAPublicKey) kf.generatePublic(keySpec);

    final X509EncodedKeySpec ks = new X509EncodedKeySpec(encoded);
    final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    final PublicKey publicKey = keyFactory.generatePublic(ks);

    final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);

    return pubKey;
  }
}
