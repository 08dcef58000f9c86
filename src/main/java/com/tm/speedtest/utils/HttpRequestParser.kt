/*
 * Parses the text of an HTTP message. The first line gives a status code, and the lines after it,
 * up to the first blank line, become headers. Call parse before reading statusCode or headers.
 * Anything after the blank line is ignored.
 */
package com.tm.speedtest.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.StringReader

internal class HttpRequestParser {

    /**
     * Stays -1 if the first line is missing or its second space-separated token is not an integer.
     */
    var statusCode = -1
        private set

    val headers = HttpHeaders()

    @Throws(IOException::class)
    fun parse(request: String) {
        val br = BufferedReader(StringReader(request))
        readStatusLine(br)
        readHeaders(br)
    }

    @Throws(IOException::class)
    private fun readHeaders(br: BufferedReader) {
        // Parsing stops at the first empty line or at the end of the input.
        var headerline = br.readLine()
        while (headerline != null && headerline.isNotEmpty()) {
            parseHeader(headerline)
            headerline = br.readLine()
        }
    }

    @Throws(IOException::class)
    private fun parseHeader(s: String) {
        // The line is split at the first colon only, so "Host: a:80" gives the name "Host" and the
        // value "a:80". A line with no colon throws IOException, and headers stored before it
        // remain.
        val seppos = s.indexOf(":")
        if (seppos == -1) {
            throw IOException("Invalid Header Parameter: $s")
        }
        val headername = s.substring(0, seppos).trim()
        val headervalue = s.substring(seppos + 1).trim()
        // If a name repeats, the later value overwrites the earlier one.
        headers.setHeader(headername, headervalue)
    }

    @Throws(IOException::class)
    private fun readStatusLine(br: BufferedReader) {
        val requestLine = br.readLine()
        parseStatusLine(requestLine)
    }

    private fun parseStatusLine(requestLine: String) {
        statusCode = try {
            // For example, "HTTP/1.1 200 OK" splits into three tokens and gives 200. A line with a
            // single token fails on the index, and the failure is caught.
            val tmp = requestLine.split(" ").toTypedArray()
            Integer.parseInt(tmp[1])
        } catch (e: Exception) {
            -1
        }
    }
}
