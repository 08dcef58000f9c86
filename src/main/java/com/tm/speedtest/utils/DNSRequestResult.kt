/*
 * Holds the outcome of one DNS query: server and domain, error code and text, the start and stop
 * time of each step, the sent and received transaction ids and the encoded response. writeTo
 * writes all of these as named fields to a MessageBuilder. The fields are mutable so DnsClient can
 * fill them in as each step runs.
 */
package com.tm.speedtest.utils

import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

data class DNSRequestResult(var dnsIp: String = "", var lookupDomain: String = "", var dnsServerPort: Int = 0, var errorCode: Int = 0, var errorMessage: String = "", var startTs: Long = 0, var finishTs: Long = 0, var buildSendRequestStartTs: Long = 0, var buildSendRequestStopTs: Long = 0, var dnsLookUpStartTs: Long = 0, var dnsLookUpStopTs: Long = 0, var sendRequestStartTs: Long = 0, var sendRequestStopTs: Long = 0, var receiveResponseStartTs: Long = 0, var receiveResponseStopTs: Long = 0, var parseResponseStartTs: Long = 0, var parseResponseStopTs: Long = 0, var transactionIdSend: Short = 0, var transactionIdResponse: Short = 0, var serverResponse: String = "") : MessageWritable {

	/**
	 * A reply counts as matching when its id equals the sent id; no other part of the response is
	 * checked.
	 */
	val isSuccessful
		get() = transactionIdSend == transactionIdResponse

	override fun writeTo(message: MessageBuilder) {
		message.add("error", errorCode)
				.add("errorMsg", errorMessage)
				.add("dnsIp", dnsIp)
				.add("port", dnsServerPort)
				.add("lookUpDomain", lookupDomain)
				.add("startTs", startTs)
				.add("finishTs", finishTs)
				.add("buildSendRequestStartTs", buildSendRequestStartTs)
				.add("buildSendRequestStopTs", buildSendRequestStopTs)
				.add("dnsLookUpStartTs", dnsLookUpStartTs)
				.add("dnsLookUpStopTs", dnsLookUpStopTs)
				.add("sendRequestStartTs", sendRequestStartTs)
				.add("sendRequestStopTs", sendRequestStopTs)
				.add("receiveResponseStartTs", receiveResponseStartTs)
				.add("receiveResponseStopTs", receiveResponseStopTs)
				.add("parseResponseStartTs", parseResponseStartTs)
				.add("parseResponseStopTs", parseResponseStopTs)
				.add("transactionIdSend", transactionIdSend.toString())
				.add("transactionIdResponse", transactionIdResponse.toString())
				.add("isSuccessful", isSuccessful)
				.add("serverResponse", serverResponse)
	}
}
