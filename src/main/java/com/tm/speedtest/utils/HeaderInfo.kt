/*
 * Gathers diagnostic details about an HTTP endpoint: the IP of the URL's host, the device's DNS
 * servers and a filtered set of response headers. toMessage then packs them into one message. The
 * data comes in through setFromConnection, which reads a live URLConnection, or through
 * setFromHttpHeaders, which reads parsed HttpHeaders. Both setters resolve the IP, keep only
 * headers accepted by isRelevantHeader and append the DNS names. toMessage only reads this state,
 * so call one setter first.
 */
package com.tm.speedtest.utils

import com.tm.message.MessageBuilder
import com.tm.message.MessageConverter
import com.tm.monitoring.TmCoreMediator
import com.tm.util.LocalAddresses
import java.net.URL
import java.net.URLConnection

internal class HeaderInfo {

    private var remoteIp: String? = null
    private val headers = HashMap<String, String>()
    /**
     * This list grows with every setter call, so names from earlier calls stay in it.
     */
    private val dnsNames = ArrayList<String>()

    fun toMessage(): MessageBuilder {
        val headerBuilder = MessageBuilder()
        for ((key, value) in headers) {
            headerBuilder.put(normalizeHeaderKey(key), value)
        }

        // Header keys go through normalizeHeaderKey before they are placed under "hfields".
        return MessageBuilder()
            .put("rmIp", remoteIp)
            .putList("dnsIps", dnsNames, AddressMapper())
            .putMessage("hfields", headerBuilder)
    }

    fun isRelevantHeader(key: String?): Boolean {
        // Keys are matched case-insensitively against the fixed list, or accepted if they start
        // with X-NP- in any case. For example, "via" and "x-np-foo" pass but "Date" does not.
        return key != null && (cdnHeaderNames.containsIgnoreCase(key) || key.startsWith("X-NP-", true))
    }

    private fun collectDnsNames() {
        for (addr in LocalAddresses.getDnsServers()) {
            dnsNames.add(addr.hostName)
        }
    }

    fun normalizeHeaderKey(headerKey: String): String {
        // Only this key is folded to one spelling, so "X-Amz-Cf-Pop" becomes "x-amz-cf-pop". Every
        // other key keeps the case it arrived in.
        return if (headerKey.equals("x-amz-cf-pop", true)) {
            "x-amz-cf-pop"
        } else {
            headerKey
        }
    }

    fun setFromConnection(url: URL, urlConnection: URLConnection?) {
        // A null connection leaves everything unchanged, including remoteIp and the DNS list.
        if (urlConnection == null) {
            return
        }
        resolveRemoteIp(url)
        // If reading the headers fails, the error is reported and swallowed, so the DNS names
        // below are still collected.
        try {
            val headerFields = urlConnection.getHeaderFields()
            collectHeaders(headerFields)
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
        }
        collectDnsNames()
    }

    fun setFromHttpHeaders(url: URL, stHttpHeaders: HttpHeaders) {
        resolveRemoteIp(url)
        storeRelevantHeaders(stHttpHeaders.getValues())
        collectDnsNames()
    }

    private fun resolveRemoteIp(url: URL) {
        // This is an empty string when the host cannot be resolved.
        remoteIp = Ping.resolveHostAddress(url)
    }

    private fun storeRelevantHeaders(headerFields: Map<String, String>) {
        for ((key, value) in headerFields) {
            if (isRelevantHeader(key)) {
                putHeader(key, value)
            }
        }
    }

    private fun putHeader(name: String, value: String?) {
        // Null or empty values are dropped, so such a header is missing from the message instead
        // of being stored as "".
        if (value != null && value.length != 0) {
            headers[name] = value
        }
    }

    private fun collectHeaders(headerFields: Map<String, List<String>>) {
        for (key in headerFields.keys) {
            // URLConnection puts the status line under a null key, and this check skips it.
            if (key != null && isRelevantHeader(key)) {
                putHeader(key, lastHeaderValue(headerFields, key))
            }
        }
    }

    private fun lastHeaderValue(headerFields: Map<String, List<String>>, key: String): String {
        val list = headerFields[key]
        return if (list != null) {
            // When a header repeats, only its last value is kept. A null last element becomes "",
            // which putHeader then drops.
            list[list.size - 1] ?: ""
        } else ""
    }

    /**
     * Wraps each collected DNS host name in a message with a single "ip" field.
     */
    private class AddressMapper : MessageConverter<String> {
        override fun toIpMessage(address: String): MessageBuilder {
            return MessageBuilder().put("ip", address)
        }
    }

    fun Collection<String>.containsIgnoreCase(item: String): Boolean =
        any { it.equals(item, ignoreCase = true) }

    companion object {
        /**
         * These names are compared ignoring case, so the spelling written here does not matter.
         */
        private val cdnHeaderNames = listOf(
            "X-NP-ST-Peer",
            "X-CDN-Pop",
            "X-CDN-Pop-IP",
            "X-CF1",
            "x-amz-cf-pop",
            "x-cache",
            "Server",
            "Via",
            "content-length"
        )
    }
}
