/*
 * Tallies Wi-Fi scan results by frequency and writes the tally into a message, as one nested "e"
 * entry holding frequency and count for each distinct frequency. A null scan list yields an empty
 * tally that writes nothing.
 */
package com.lanberio.wifi

import android.net.wifi.ScanResult
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

class WifiFrequencyCounts(
    private val frequencyCounts: Map<Int, Int> = emptyMap()
) : MessageWritable {

    companion object {
        @JvmStatic
        fun fromScanResults(scanResults: List<ScanResult>?): WifiFrequencyCounts {
            return if (scanResults != null) {
                // Two results at 2412 and one at 5180 give {2412=2, 5180=1}.
                WifiFrequencyCounts(scanResults.groupingBy { it.frequency }.eachCount())
            } else {
                WifiFrequencyCounts()
            }
        }
    }

    fun hasFrequencies() = frequencyCounts.isNotEmpty()

    override fun writeTo(message: MessageBuilder) {
        for (frequencyCount in frequencyCounts) {
            message.add("e", MessageBuilder()
                    .add("frequency", frequencyCount.key)
                    .add("count", frequencyCount.value))
        }
    }
}
