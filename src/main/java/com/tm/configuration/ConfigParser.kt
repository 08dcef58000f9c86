/*
 * Turns an encoded config blob into JSON. The Base64 text is decoded, and a 4-byte header gives
 * the encoding id and the format flags. The body then goes through the decoder registered for that
 * id, is gunzipped when flag bit 0 is set, and is parsed as JSON. Any exception along the way is
 * reported and yields an empty JSONObject; parseCurrent admits only current encodings, while parse
 * and parseAll admit every registered one.
 */
package com.tm.configuration

import android.util.Base64
import com.tm.monitoring.TmCoreMediator
import com.tm.util.ByteHexUtil
import org.json.JSONObject

object ConfigParser {

	class EncodedBlock(
		private val formatFlags: Int,
		private val encodingId: Int,
		private val body: ByteArray
	) {
		fun getBody(): ByteArray = body
		fun getEncodingId(): Int = encodingId
		fun isCompressed(): Boolean = formatFlags and (1 shl 0) != 0

		companion object EncodedBlockFactory {
			fun parseBlock(bytes: ByteArray): EncodedBlock {
				var formatFlags = 0
				var encodingId = -1
				var body = byteArrayOf()

				if (bytes.isNotEmpty()) {
					val decoded = Base64.decode(bytes, Base64.NO_WRAP)
					val strLen = decoded.size - 4
					val header = ByteArray(4)
					System.arraycopy(decoded, 0, header, 0, header.size)
					val rawHeader = readHeaderInt(header)

					// The header is big-endian: bytes 00 01 00 02 give 65538, so the low half
					// gives encodingId 2 and the high half gives flags 1, which marks the body as
					// compressed. Flags are read only for ids 1 to 3, and a negative header leaves
					// the id at -1.
					if (rawHeader >= 0) {
						encodingId = 0xFFFF and rawHeader
						if (1 <= encodingId && encodingId < 4) {
							formatFlags = rawHeader and 0xFFFF.inv() shr 16
						}
					}

					body = ByteArray(strLen)
					System.arraycopy(decoded, 4, body, 0, body.size)
				}

				return EncodedBlock(formatFlags, encodingId, body)
			}

			private fun readHeaderInt(bytes: ByteArray, offset: Int = 0): Int {
				return (0 until 4)
					.fold(0) { result, i ->
						val n = offset + i
						if (n < bytes.size) {
							result shl 8 or bytes[i].toInt().and(255)
						} else {
							result
						}
					}
			}
		}
	}

	/**
	 * Keyed by encoding id; if several groups list the same id, the decoder from the later group
	 * wins.
	 */
	private val formatParsers = mapOf(
		*LegacyFormats.toVersionPairs(),
		*CompactFormats.toVersionPairs(),
		*CurrentFormats.toVersionPairs()
	)

	private fun decodeBlock(bytes: ByteArray, permittedVersions: List<Int>): ByteArray {
		val block = EncodedBlock.parseBlock(bytes)
		// An empty body or a non-permitted id yields an empty array, which the JSONObject
		// constructor rejects, so parseJson returns an empty object.
		return if (block.getBody().isNotEmpty() && permittedVersions.contains(block.getEncodingId())) {
			val parser = formatParsers[block.getEncodingId()] ?: throw NotImplementedError()
			parser.decode(block.getBody()).let {
				if (block.isCompressed()) ByteHexUtil.gzip_uncompress(it) else it
			}
		} else {
			ByteArray(0)
		}
	}
	private fun parseJson(bytes: ByteArray?, permittedVersions: List<Int>): JSONObject {
		return try {
			bytes?.let {
				decodeBlock(it, permittedVersions).run { JSONObject(String(this)) }
			} ?: JSONObject()
		} catch (e: java.lang.Exception) {
			TmCoreMediator.reportException(e)
			JSONObject()
		}
	}

	@JvmStatic
	fun parseCurrent(bytes: ByteArray?): JSONObject {
		return parseJson(bytes, CurrentFormats.getVersions())
	}

	@Suppress("unused")
	@JvmStatic
	fun parseAll(bytes: ByteArray?): JSONObject {
		return parseJson(bytes, LegacyFormats.getVersions() + CompactFormats.getVersions() + CurrentFormats.getVersions())
	}

	fun parse(bytes: ByteArray?): JSONObject {
		return parseJson(bytes, LegacyFormats.getVersions() + CompactFormats.getVersions() + CurrentFormats.getVersions())
	}
}
