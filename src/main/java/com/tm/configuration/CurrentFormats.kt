/*
 * Decodes version 3 configuration data. It first checks an RSA SHA-256 signature over everything
 * after the first 256 bytes. It then recovers a 32-byte AES key by XOR and decrypts the payload
 * with AES/CBC. The layout is signature [0,256), key [256,288), IV [288,304) and ciphertext from
 * 304 onward. A failed signature or a decryption error gives an empty array, and key-loading or
 * signature setup errors reach the caller.
 */
package com.tm.configuration

import android.util.Base64
import com.tm.util.ByteHexUtil
import com.tm.util.DebugLog
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Version 3 decoder: a 256-byte RSA signature over the rest of the data, then a
 * 32-byte XOR-obfuscated AES key, a 16-byte IV and the AES/CBC encrypted payload.
 */
internal object CurrentFormats : VersionedDecoder {

    override fun getVersions() = listOf(3)

    /**
     * Builds the same RSA public key that the version 2 decoder uses, with modulus and exponent
     * read as unsigned integers. Any failure is logged and gives null.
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

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, SignatureException::class)
    override fun decode(bytes: ByteArray): ByteArray {

        val skip = 256
        // aesLength is the ciphertext length. For example, a 352-byte input gives 352 - 256 - 32 -
        // 16 = 48.
        val aesLength = bytes.size - skip - 32 - 16

        val signature = Signature.getInstance("SHA256withRSA")
        signature.initVerify(loadPublicKey())
        // The signed range covers key, IV and ciphertext together, so changing any byte of them
        // fails verification.
        signature.update(bytes, 256, aesLength + 32 + 16)

        // Nothing is decrypted unless the signature matches; a mismatch goes straight to the empty
        // result.
        if (signature.verify(bytes, 0, 256)) {

            val aesKey = ByteArray(32)
            System.arraycopy(bytes, 256, aesKey, 0, 32)

            // The XOR is applied to the copied key, never to bytes, so the input stays unchanged.
            // The 32-byte result makes this AES-256.
            ByteHexUtil.xorRange(aesKey, 0, 32, -8526607216885045059L)

            val key: SecretKeySpec = SecretKeySpec(aesKey, "AES")

            // A zero-length ciphertext skips decryption and returns empty.
            if (aesLength > 0) {

                try {
                    val ivKey = ByteArray(16)
                    System.arraycopy(bytes, 256 + 32, ivKey, 0, 16)

                    val skip2 = skip + 32 + 16

                    var cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                    cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ivKey));
                    // PKCS5 padding is removed from the output. A ciphertext length that is not a
                    // multiple of 16, or bad padding, throws into the catch below.
                    val decryptedData = cipher.doFinal(bytes, skip2, aesLength);

                    return decryptedData
                } catch (e: java.lang.Exception) {
                    DebugLog.logException("NetPerform.Config", e)
                }

            }

        }

        // The same empty array signals every failure, so callers cannot tell a bad signature from
        // bad ciphertext.
        return byteArrayOf()
    }
}
