/*
 * Runs the system ping command with the configured parameters, waits for it to exit, copies all of
 * its standard output into memory and posts a PingTaskResult built from that text to the handler.
 * If starting, waiting or reading fails, an error code and message are set instead, and the result
 * is posted either way. cancel can be called from another thread: it closes the streams and
 * destroys the process so the run stops.
 */
package com.tm.speedtest.tasks

import android.os.Handler
import com.tm.speedtest.SpeedTestConfig
import com.tm.speedtest.results.PingTaskResult
import com.tm.speedtest.utils.Ping
import com.tm.util.ByteHexUtil
import java.io.ByteArrayOutputStream
import java.io.InputStream

class PingTask(private val handler: Handler, private val address: String, private val pingType: PingType, stConfiguration: SpeedTestConfig) : TimedTask() {
	private var process: Process? = null
	private var inputStream: InputStream? = null
	private var outputStream: ByteArrayOutputStream? = null
	private var running = true
	/**
	 * The constructor always replaces this value with the configured parameters.
	 */
	private var pingParams = "-c 5"

	init {
		pingParams = stConfiguration.icmpPingParams
	}

	override fun cancel() {
		running = false
		ByteHexUtil.closeStream(inputStream)
		ByteHexUtil.closeStream(outputStream)
		if (process != null) {
			process?.destroy()
		}

	}

	override fun run() {
		val currentThread = Thread.currentThread()
		var exceptionMsg = "n/a"
		var errorMessage = ""
		var errorCode = 0
		// The body ends by clearing running, so this loop makes at most one pass; the check only
		// lets an interrupt or cancel skip the run.
		while (!currentThread.isInterrupted() && running) {
			val rt = Runtime.getRuntime()
			try {
				// pingParams is passed as one argument, so "-c 5" reaches ping as a single string.
				process = rt.exec(arrayOf("ping", pingParams, address))
			} catch (e: Exception) {
				exceptionMsg = e.message ?: exceptionMsg
				running = false
				errorMessage = exceptionMsg
				errorCode = 506
				break
			}
			if (process != null) {
				try {
					handler.sendEmptyMessage(302)
					// Output is read only after the process has exited.
					process!!.waitFor()
				} catch (e: Exception) {
					exceptionMsg = e.message ?: exceptionMsg
					running = false
					errorMessage = exceptionMsg
					errorCode = 506
					break
				}

				try {
					inputStream = process?.getInputStream()
				} catch (e: Exception) {
					errorMessage = e.message ?: exceptionMsg
					running = false
					errorCode = 503
					break
				}

				val buffer = ByteArray(1024)
				outputStream = ByteArrayOutputStream()
				var len = 0
				// Reads until read returns -1 at end of stream; a zero-length read just loops
				// again.
				while (len > -1) {
					try {
						len = inputStream!!.read(buffer)
						if (len > 0) {
							outputStream!!.write(buffer, 0, len)
						}
					} catch (e: Exception) {
						errorMessage = e.message ?: "n/a"
						running = false
						errorCode = 503
						break
					}

				}
			} else {
				errorMessage = "Ping failed"
				errorCode = 503
			}
			running = false
		}
		val result: PingTaskResult
		// Null when no output stream was created, for example when exec failed.
		val resultData = outputStream?.toString()

		result = Ping.buildPingResult(this.pingType, resultData, address, errorCode, errorMessage)
		handler.obtainMessage(304, result).sendToTarget()
	}

	enum class PingType {
		ICMP_URL, ICMP_GATEWAY
	}
}
