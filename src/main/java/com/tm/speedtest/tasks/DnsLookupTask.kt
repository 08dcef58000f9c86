/*
 * Runs up to loop DNS queries one after another, each with a new DnsClient that builds the query,
 * resolves the server name, sends, receives and parses, then adds that client's result to the
 * shared collector. The first step that fails stores a result with its error code and ends the
 * loop, so the remaining attempts are skipped. A handler message is sent on construction and
 * another after the loop, whether it succeeded or failed.
 */
package com.tm.speedtest.tasks

import android.os.Handler
import com.tm.speedtest.utils.DNSRequestResult
import com.tm.speedtest.utils.DnsClient
import com.tm.speedtest.utils.DnsRequestCollector
import java.io.IOException
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.UnknownHostException

class DnsLookupTask(private val handler: Handler, private val dnsRequestCollector: DnsRequestCollector, private val dnsUrl: String, private val loop: Int, private val lookUpDomain: String, private val dnsServerPort: Int, private val dnsSocketTimeout: Int) : TimedTask() {

	private var running = true

	private var dnsClient: DnsClient? = null

	init {
		handler.sendEmptyMessage(800)
	}

	/**
	 * Closes the current client and reuses its partly filled result, so the timestamps of steps
	 * already done are kept; with no client, a blank result carries only the error.
	 */
	private fun reportError(dnsRequestCollector: DnsRequestCollector, errorCode: Int, errorMsg: String?) {
		val dnsClient = dnsClient
		val result = dnsClient?.let {
			it.close()
			it.result
		} ?: DNSRequestResult()
		result.errorCode = errorCode
		result.errorMessage = errorMsg ?: ""
		dnsRequestCollector.addResult(result)
	}

	override fun run() {
		var i = 0
		// running is read only here, so cancel stops the next attempt but not one already in
		// progress.
		while (running && i < loop) {
			dnsClient = DnsClient()
			val queryFrame: ByteArray
			try {
				queryFrame = dnsClient!!.buildQuery(lookUpDomain)
			} catch (e: IOException) {
				reportError(dnsRequestCollector, 504, e.message)
				break
			}

			val dnsServerIP: InetAddress
			try {
				dnsServerIP = dnsClient!!.resolveHost(dnsUrl)
			} catch (e: UnknownHostException) {
				reportError(dnsRequestCollector, 501, e.message)
				break
			}

			val socket: DatagramSocket?
			try {
				socket = dnsClient!!.sendQuery(dnsServerIP, dnsServerPort, queryFrame, dnsSocketTimeout)
			} catch (e: IOException) {
				reportError(dnsRequestCollector, 505, e.message)
				break
			}

			val response: ByteArray
			try {
				response = dnsClient!!.receiveResponse(socket!!)
			} catch (e: IOException) {
				reportError(dnsRequestCollector, 502, e.message)
				break
			}

			try {
				dnsClient!!.parseResponse(response)
			} catch (e: IOException) {
				reportError(dnsRequestCollector, 503, e.message)
				break
			}

			dnsClient!!.close()
			dnsRequestCollector.addResult(dnsClient!!.result)
			// i grows only on success, because every failure breaks out of the loop first.
			i++
		}
		handler.sendEmptyMessage(802)
	}

	override fun cancel() {
		running = false
	}
}
