/*
 * Describes a decoder that serves one or more encoding ids; toVersionPairs pairs each id with the
 * decoder itself, so ConfigParser can spread the pairs into its id-to-decoder map.
 */
package com.tm.configuration

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import javax.crypto.NoSuchPaddingException

internal interface VersionedDecoder {
	fun getVersions(): List<Int>

	@Throws(
		InvalidKeyException::class,
		NoSuchAlgorithmException::class,
		SignatureException::class,
		NoSuchPaddingException::class
	)
	fun decode(data: ByteArray): ByteArray

	fun toVersionPairs(): Array<Pair<Int, VersionedDecoder>> {
		return getVersions().map { it to this@VersionedDecoder }.toTypedArray()
	}
}
