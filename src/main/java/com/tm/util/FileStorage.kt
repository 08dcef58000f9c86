package com.tm.util

import android.content.Context
import com.tm.monitoring.TmCoreMediator
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File

/**
 * The SDK's files in the app's private files directory. The variants without a context use the
 * SDK's application context and do nothing before the SDK is initialised.
 */
object FileStorage {

    /**
     * The whole file, or null when it does not exist or cannot be read.
     */
    @JvmStatic
    fun readFile(context: Context, fileName: String): ByteArray? = try {
        File(context.filesDir, fileName).takeIf { it.isFile }?.readBytes()
    } catch (e: Exception) {
        TmCoreMediator.reportException(e)
        null
    }

    @JvmStatic
    fun load(fileName: String): ByteArray? = TmCoreMediator.getApplicationContext()?.let { readFile(it, fileName) }

    /**
     * Appends data to the file, creating it when needed.
     */
    @JvmStatic
    fun save(data: ByteArray, fileName: String): Boolean {
        val context = TmCoreMediator.getApplicationContext() ?: return false
        return try {
            File(context.filesDir, fileName).appendBytes(data)
            true
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
            false
        }
    }

    @JvmStatic
    fun deleteFile(context: Context, fileName: String): Boolean = File(context.filesDir, fileName).delete()

    /**
     * One record of a packed file: the section name and the message, each preceded by its length.
     * Records appended one after the other form the file that unpack reads.
     */
    @JvmStatic
    fun pack(name: ByteArray, message: ByteArray): ByteArray? = try {
        ByteArrayOutputStream().also { out ->
            DataOutputStream(out).use {
                it.writeInt(name.size)
                it.write(name)
                it.writeInt(message.size)
                it.write(message)
            }
        }.toByteArray()
    } catch (e: Exception) {
        TmCoreMediator.reportException(e)
        null
    }

    /**
     * The messages of a packed file, joined per section name in the order they were written. A
     * truncated last record is dropped.
     */
    @JvmStatic
    fun unpack(content: ByteArray): HashMap<String, ByteArrayOutputStream> {
        val result = HashMap<String, ByteArrayOutputStream>()
        DataInputStream(content.inputStream()).use { input ->
            try {
                while (input.available() > 0) {
                    val name = ByteArray(input.readInt()).also { input.readFully(it) }
                    val message = ByteArray(input.readInt()).also { input.readFully(it) }
                    result.getOrPut(String(name)) { ByteArrayOutputStream() }.write(message)
                }
            } catch (e: EOFException) {
                // incomplete last record
            }
        }
        return result
    }
}
