package com.tm.transmission

import com.tm.message.MessageBuilder
import com.tm.monitoring.TmCoreMediator
import com.tm.scheduling.TaskScheduler
import com.tm.util.FileStorage
import java.net.HttpURLConnection
import java.net.URL

/**
 * The outbox of measurement messages. Messages wait in the outbox file until they are uploaded to
 * the configured transmission endpoint; listeners registered for an upload hear its outcome.
 */
class Transmitter(private val endpoint: String) {

    /**
     * Queues the message for the next upload; the listener, if given, hears that upload's outcome.
     */
    @JvmOverloads
    fun send(message: MessageBuilder, listener: TransmissionListener? = null) {
        synchronized(this) { FileStorage.save((message.toString() + "\n").toByteArray(), OUTBOX) }
        listener?.let { register(it) }
    }

    /**
     * Uploads the outbox now (on the SDK's worker thread) and tells the listener the outcome.
     * Without a configured endpoint the upload fails at once.
     */
    fun register(listener: TransmissionListener) {
        if (endpoint.isEmpty()) {
            listener.onFailed(TransmissionResult(false, "No transmission endpoint configured."))
            return
        }
        TaskScheduler.getInstance().execute {
            val result = upload()
            if (result.isSuccess) listener.onSuccess(result) else listener.onFailed(result)
        }
    }

    @Synchronized
    private fun upload(): TransmissionResult {
        val context = TmCoreMediator.getApplicationContext()
            ?: return TransmissionResult(false, "NetPerform is not initialized.")
        val body = FileStorage.readFile(context, OUTBOX) ?: ByteArray(0)
        return try {
            val connection = URL(endpoint).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8")
            connection.outputStream.use { it.write(body) }
            val code = connection.responseCode
            val answer = (if (code in 200..299) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() } ?: ""
            connection.disconnect()
            if (code in 200..299) {
                FileStorage.deleteFile(context, OUTBOX)
                TransmissionResult(true, answer)
            } else {
                TransmissionResult(false, "HTTP $code $answer")
            }
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
            TransmissionResult(false, e.toString())
        }
    }

    companion object {
        const val OUTBOX = "ro_outbox.dat"
    }
}
