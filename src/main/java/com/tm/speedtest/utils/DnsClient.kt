/*
 * Performs one DNS query over UDP in steps that must run in order: buildQuery, resolveHost,
 * sendQuery, receiveResponse, parseResponse, then close. Each step records its start and stop time
 * in the shared result, and the query id is stored so the reply can be matched against it. The
 * socket and streams are kept as fields so close can release them and record the finish time.
 * Because the start time is taken at construction, each query uses a new instance.
 */
package com.tm.speedtest.utils

import android.util.Base64
import com.tm.apis.TimeSource
import com.tm.util.ByteHexUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.util.Random

class DnsClient {
	val result = DNSRequestResult()

	private var socket: DatagramSocket? = null
	private var inputStream: DataInputStream? = null
	private var requestBuffer: ByteArrayOutputStream? = null
	private var outputStream: DataOutputStream? = null

	init {
		result.startTs = TimeSource.currentTimeMillis()
	}

	@Throws(IOException::class)
	fun buildQuery(lookUpDomain: String): ByteArray {
		// We must generate a DNS query frame. The format of the frame is:
		//
		// 1. 2 bytes: identifier
		// 2. 2 bytes: flags (qr, opcode, aa, tc, rd, ra, z, rcode)
		// 3. 2 bytes: qdcount (number of questions)
		// 4. 2 bytes: ancount (number of answers)
		// 5. 2 bytes: nscount (number of name server records)
		// 6. 2 bytes: arcount (number of additional records)
		// 7. question name as length-prefixed labels, terminated by 0
		// 8. 2 bytes: qtype
		// 9. 2 bytes: qclass

		result.lookupDomain = lookUpDomain
		result.buildSendRequestStartTs = TimeSource.currentTimeMillis()

		// The nextInt bound is exclusive, so the id lies in 0..32766 and is never negative as a
		// short.
		val randomId = Random().nextInt(Short.MAX_VALUE.toInt()).toShort()
		result.transactionIdSend = randomId

		requestBuffer = ByteArrayOutputStream()
		outputStream = DataOutputStream(requestBuffer)

		// generate 0000 0001 0000 0000
		val u16 = "0000000100000000".toShort(2)
		// convert to 2 bytes array.
		val b2 = ByteBuffer.allocate(2).putShort(u16).array()
		outputStream!!.writeShort(randomId.toInt()) // (1) query Identifier
		outputStream!!.write(b2) // (2)
		outputStream!!.writeShort(1) // (3)
		outputStream!!.writeShort(0) // (4)
		outputStream!!.writeShort(0) // (5)
		outputStream!!.writeShort(0) // (6)

		// (7) question
		for (part in lookUpDomain.split("\\.".toRegex()).toTypedArray()) {
			val b = part.toByteArray()
			outputStream!!.writeByte(b.size)
			outputStream!!.write(b)
		}
		// done
		outputStream!!.writeByte(0) // (7)

		outputStream!!.writeShort(1) // (8)
		outputStream!!.writeShort(1) // (9)

		result.buildSendRequestStopTs = TimeSource.currentTimeMillis()

		return requestBuffer!!.toByteArray()
	}

	@Throws(UnknownHostException::class)
	fun resolveHost(dnsUrl: String): InetAddress {
		result.dnsLookUpStartTs = TimeSource.currentTimeMillis()
		// Resolving a name may send a DNS query of its own; its time is recorded separately from
		// the send and receive times.
		val inetAddress = InetAddress.getByName(dnsUrl)
		result.dnsLookUpStopTs = TimeSource.currentTimeMillis()
		return inetAddress
	}

	@Throws(IOException::class, SocketTimeoutException::class)
	fun sendQuery(dnsServerIP: InetAddress?, dnsServerPort: Int, dnsFrame: ByteArray, datagramSocketTimeout: Int): DatagramSocket? {
		result.dnsIp = dnsServerIP.toString()
		result.dnsServerPort = dnsServerPort
		result.sendRequestStartTs = TimeSource.currentTimeMillis()
		val packet = DatagramPacket(dnsFrame, dnsFrame.size, dnsServerIP, dnsServerPort)
		// Kept in the field so close can release it; the same socket is returned to the caller for
		// receiveResponse.
		socket = DatagramSocket()
		// Timeout in milliseconds; a receive that waits longer throws SocketTimeoutException,
		// which is an IOException.
		socket!!.soTimeout = datagramSocketTimeout
		socket!!.send(packet)
		result.sendRequestStopTs = TimeSource.currentTimeMillis()
		return socket
	}

	@Throws(IOException::class)
	fun receiveResponse(socket: DatagramSocket): ByteArray {
		result.receiveResponseStartTs = TimeSource.currentTimeMillis()
		val buffer = ByteArray(1024)
		val packet = DatagramPacket(buffer, buffer.size)
		socket.receive(packet)
		result.receiveResponseStopTs = TimeSource.currentTimeMillis()
		// Returns the whole 1024-byte buffer rather than only the received length, so any unused
		// tail stays zero.
		return buffer
	}

	@Throws(IOException::class)
	fun parseResponse(response: ByteArray?) {
		result.parseResponseStartTs = TimeSource.currentTimeMillis()
		inputStream = DataInputStream(ByteArrayInputStream(response))
		// Reads only the first two bytes, the id, as a big-endian short, the same order writeShort
		// used in buildQuery.
		val transactionIdResponse = inputStream!!.readShort()

		result.transactionIdResponse = transactionIdResponse

		// Stores the whole buffer, including any zero tail, as Base64 text.
		result.serverResponse = String(Base64.encode(response, 2))
		result.parseResponseStopTs = TimeSource.currentTimeMillis()
	}

	fun close() {
		result.finishTs = TimeSource.currentTimeMillis()
		ByteHexUtil.closeStream(inputStream)
		ByteHexUtil.closeStream(outputStream)
		ByteHexUtil.closeStream(requestBuffer)
		if (socket != null) {
			try {
				// The field is cleared even if close throws, so a second call to close skips the
				// socket.
				socket!!.close()
			} finally {
				socket = null
			}
		}
	}
}
