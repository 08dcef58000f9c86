/*
 * Helpers for ping measurements. buildPingResult parses min, avg, max and mdev from raw ping
 * output into a PingResult2, and getAverageTime averages the three fastest per-reply times.
 * extractHost strips the scheme and path from an address, and resolveHostAddress looks up the IP
 * of a URL's host.
 */
package com.tm.speedtest.utils

import com.tm.monitoring.TmCoreMediator
import com.tm.speedtest.results.PingResult2
import com.tm.speedtest.tasks.PingTask
import java.net.InetAddress
import java.net.URL
import java.util.Arrays

internal object Ping {

    @JvmStatic
    fun buildPingResult(
        pingType: PingTask.PingType,
        pingResponse: String?,
        url: String,
        error: Int,
        errorMsg: String?
    ): PingResult2 {
        val result = PingResult2(pingType, url, pingResponse, error, errorMsg)

        // Empty output replaces any error passed in with code 506.
        if (pingResponse.isNullOrEmpty()) {
            result.setErrorCode(506)
            result.setErrorMessage("Invalid ping response")
            return result
        }

        // The statistics figures are only looked for when "---" appears after the start. The
        // search then jumps to the first " = ". For "rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms",
        // the text between that point and the next space is "1.1/2.2/3.3/0.4".
        var startpos = pingResponse.indexOf("---")
        if (startpos > 0) {
            startpos = pingResponse.indexOf(" = ")
        }
        val endpos: Int
        if (startpos > 0) {
            startpos += 3
        }
        endpos = pingResponse.indexOf(" ", startpos)
        // If no marker was found, startpos is 0 or -1 and parsing is skipped. The result then has
        // no values and no new error.
        if (startpos in 1..<endpos) {
            val ds = pingResponse.substring(startpos, endpos)
            val vals: Array<String> = ds.split("/").toTypedArray()
            // Parsing runs only for exactly four slash-separated parts. A non-numeric part sets
            // 506, but values set before it remain.
            if (vals.size == 4) {
                try {
                    result.setMin(vals[0].toDouble())
                    result.setAvg(vals[1].toDouble())
                    result.setMax(vals[2].toDouble())
                    result.setMdev(vals[3].toDouble())
                } catch (e: Exception) {
                    result.setErrorCode(506)
                    result.setErrorMessage("Can not parse ping values")
                }
            }
        }

        return result
    }

    /**
     * Extract host name from host address. The address may contain http(s)://
     */
    fun extractHost(url: String): String {
        val trimmed = url.trim()
        try {
            val parsedUrl = URL(trimmed)
            return parsedUrl.host.trim()
        } catch (e: Exception) {
            // ignore
        }
        return try {
            var host = trimmed
            // The greedy match removes everything up to the last "://", and the host is then cut
            // at the first "/" after position 0. For example, "a.b:80/x" gives "a.b:80", so any
            // port is kept.
            host = host.replace("^.*(://)".toRegex(), "")

            // extract hostname
            val endpos = host.indexOf("/")
            if (endpos > 0) {
                host = host.substring(0, endpos)
            }
            host.trim()
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
            url
        }
    }

    @JvmStatic
    fun getAverageTime(ping: PingResult2): Double = parseAverageTime(ping.getPingResponse())

    /**
     * We take the average of 3 lowest values.
     */
    private fun parseAverageTime(pingResp: String?): Double {
        // Returns 0.0 unless at least five "time=" readings are found. Only the first five are
        // used: they are sorted and the three smallest averaged. For example, 10, 12, 11, 30 and 9
        // give (9+10+11)/3 = 10.0.
        var avg = 0.0
        if (!pingResp.isNullOrEmpty()) {
            val value = DoubleArray(5)
            val plen = pingResp.length
            var startpos = pingResp.indexOf("time=")
            var endpos = pingResp.indexOf("ms", startpos)

            var valc = 0
            while (1 <= startpos && startpos < endpos && endpos < plen) {
                if (endpos > startpos + "time=".length) {
                    // Each pass takes the text between "time=" and the next "ms", so "time=12.3
                    // ms" yields 12.3. An empty reading such as "time=ms" is skipped and not
                    // counted.
                    val ds = pingResp.substring(startpos + "time=".length, endpos)
                    if (valc in 0..4) {
                        try {
                            value[valc] = ds.trim().toDouble()
                        } catch (e: Exception) {
                            // do nothing
                        }
                        // A reading that fails to parse is still counted and stays 0.0 in the
                        // array.
                        valc++
                    }
                }
                startpos = pingResp.indexOf("time=", startpos + "time=".length)
                endpos = pingResp.indexOf("ms", startpos)
            }

            if (valc == 5) {
                Arrays.sort(value)
                for (x in 0..2) {
                    avg += value[x]
                }
                avg = avg / 3.0
            }
        }
        return avg
    }

    /**
     * Resolve host name to its IP address. If it fails it returns empty string.
     *
     * @param url the url
     * @return the host address
     */
    @JvmStatic
    fun resolveHostAddress(url: URL): String {
        // Any lookup failure is reported and returns "", so callers get an empty address instead
        // of an exception.
        var dest = ""
        try {
            val address = InetAddress.getByName(url.host)
            if (address != null) {
                dest = address.hostAddress
            }
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
        }
        return dest
    }
}
