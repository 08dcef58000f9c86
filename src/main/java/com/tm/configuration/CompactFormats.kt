/*
 * Decodes version 2 configuration data by unwrapping an AES key with an embedded RSA public key
 * and then decrypting the rest with AES/CBC. decode takes the first 256 bytes as the wrapped key
 * and hands them to a cipher set up with the key from loadPublicKey. It then reads a 16-byte IV
 * and decrypts the remaining bytes. Errors in the AES stage are logged and produce an empty array,
 * while unwrap errors reach the caller as the declared exceptions.
 */
package com.tm.configuration

import android.util.Base64
import com.tm.util.DebugLog
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec

/**
 * Version 2 decoder.
 *
 * The first 256 bytes hold an RSA-wrapped AES key, followed by a 16-byte IV
 * and the AES/CBC encrypted payload.
 */
@Deprecated("symmetric encoding no more used?")
internal object CompactFormats : VersionedDecoder {

    override fun getVersions() = listOf(2)


    /**
     * Reads the modulus and exponent as unsigned big-endian integers (signum 1), so a set high bit
     * is not taken as a minus sign. Any failure is logged and gives null.
     */
    private fun loadPublicKey(): PublicKey? {
        return try {

            val RSA = "7tydV3JxSRlo/yOCiCMi1v48udMGUw/wMQZm8LhlNAfSXv0JbIVHtgMETN+CKoec7oTwbWE5+0WuOn4+4y5qrhNSXbisHr9liBrk5c9cx+pJHYqQe7ECVWhJiCKihEhrWJ1Ick76VaBnG/JOTMNJaSP5OY57bl2r4PXqqaoEnmWvYu+NMr0oE2C/73bPFUiXisaBrOV0KhsprzIK4htPyX2Wz9ZTlZZmxCKmwB055dm0ZMAMbcH+kLgS1egyYVL+7OqcrgfnI48iPVYm8KZPo29d7FsACUqosq2cvDgL26aBjbr79t4y3dAK+daJqOGe6x8YpyN6yIzHSBpZrhMDvw=="
            val EXPONENT = android.util.Base64.decode("AQAB", Base64.NO_WRAP);
            val modulus = BigInteger(1, android.util.Base64.decode(RSA, Base64.NO_WRAP));
            val exponent = BigInteger(1, EXPONENT);
            val b = KeyFactory.getInstance("RSA")?.generatePublic(RSAPublicKeySpec(modulus, exponent))
            b
        } catch (e: java.lang.Exception) {
            DebugLog.logException("NetPerform.Config", e)
            null
        }
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun decode(bytes: ByteArray): ByteArray {

        val keyData = ByteArray(256)
        // Needs at least 256 input bytes; a shorter array makes arraycopy throw before any
        // decryption starts.
        System.arraycopy(bytes, 0, keyData, 0, 256)

        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsa.init(Cipher.UNWRAP_MODE, loadPublicKey())
        val key = rsa.unwrap(keyData, "AES", Cipher.SECRET_KEY)

        val skip = 256

        val aesLength = bytes.size - skip

        val safetyLimit = 16

        // aesLength counts the IV plus the ciphertext, so requiring more than 16 leaves at least
        // one ciphertext byte. For example, a 304-byte input gives aesLength 48, which is 32
        // ciphertext bytes starting at offset 272.
        if (aesLength > safetyLimit) {

            try {
                val ivKey = ByteArray(16)
                System.arraycopy(bytes, skip, ivKey, 0, 16)

                val skip2 = skip + 16

                var cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ivKey));
                // The ciphertext starts after the wrapped key and the IV. PKCS5 padding is
                // stripped, so the output is shorter than the ciphertext, and a length that is not
                // a multiple of 16 throws into the catch below.
                val decryptedData = cipher.doFinal(bytes, skip2, aesLength - 16);

                return decryptedData
            } catch (e: java.lang.Exception) {
                DebugLog.logException("NetPerform.Config", e)
            }

        }

        // Reached for inputs of 272 bytes or fewer, or after any AES failure.
        return byteArrayOf()
    }

}
