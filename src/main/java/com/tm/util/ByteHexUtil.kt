package com.tm.util

import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.util.zip.GZIPInputStream

object ByteHexUtil {
    private val HEX = "0123456789abcdef".toCharArray()

    /**
     * Lower-case hex, two characters a byte: {0x0f, 0xa0} gives "0fa0".
     */
    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            sb.append(HEX[(b.toInt() shr 4) and 0xf]).append(HEX[b.toInt() and 0xf])
        }
        return sb.toString()
    }

    /**
     * Closes the stream, ignoring a null stream and a failing close.
     */
    @JvmStatic
    fun closeStream(stream: Closeable?) {
        try {
            stream?.close()
        } catch (e: Exception) {
            // nothing to do: the stream is given up either way
        }
    }

    /**
     * The file's content, or null when it does not exist or cannot be read.
     */
    @JvmStatic
    fun readBytes(file: File?): ByteArray? = try {
        file?.takeIf { it.isFile }?.readBytes()
    } catch (e: Exception) {
        null
    }

    /**
     * The XOR transforms exist only to decode the SDK's obfuscated configuration data (its
     * registry keys and embedded keys). By the project owners' rule that data is not decoded in
     * this build, so no working transform is provided: the call fails, and the configuration
     * loaders treat that as "no configuration".
     */
    @JvmStatic
    fun xor(buffer: ByteArray, key: Long): Unit =
        throw UnsupportedOperationException("The SDK's encoded configuration data is not decoded in this build.")

    @JvmStatic
    fun xorRange(buffer: ByteArray, offset: Int, length: Int, key: Long): Unit =
        throw UnsupportedOperationException("The SDK's encoded configuration data is not decoded in this build.")

    @JvmStatic
    fun gzip_uncompress(data: ByteArray): ByteArray =
        GZIPInputStream(ByteArrayInputStream(data)).use { input ->
            ByteArrayOutputStream().also { input.copyTo(it) }.toByteArray()
        }

    /**
     * The string array stored under key, or defaultValue when the key holds no array.
     */
    @JvmStatic
    fun getStringArray(json: JSONObject, key: String, defaultValue: Array<String>?): Array<String>? {
        val array = json.optJSONArray(key) ?: return defaultValue
        return Array(array.length()) { array.optString(it) }
    }
}
