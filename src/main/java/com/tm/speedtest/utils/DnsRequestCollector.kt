/*
 * Gathers DNS results in the order tasks add them.
 */
package com.tm.speedtest.utils

class DnsRequestCollector {
	val results: MutableList<DNSRequestResult> = ArrayList(5)

	internal fun addResult(stHttpConnectionResult: DNSRequestResult) {
		results.add(stHttpConnectionResult)
	}
}
