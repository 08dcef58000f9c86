/*
 * Returns the bonded Bluetooth devices whose names look like smart watches, or an empty list when
 * the mediator reports no Bluetooth permission. Matches are reported as a single placeholder entry
 * that writes only its name into a message.
 */
package com.tm.device

import android.bluetooth.BluetoothAdapter
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable
import com.tm.monitoring.TmCoreMediator

class BondedWatchFinder {

    /**
     * This pattern matches known smart watch names.
     */
    private val watchPattern = "am(azfit|bit)|f(enix|o(rerunner|ssil sport))|g(alaxy fit|ear (fit|s|2|3))|h(onor band|uawei band)|mi (band|smart)|p(ebble|olar (a|m))|q (explorist|marshal|venture)|watch".toRegex()

    fun getBondedSmartWatches(): List<BondedDevice> {
        val bonded = mutableListOf<BondedDevice>()
        if (TmCoreMediator.getInstance().hasBluetoothPermission()) {
            val bondedDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
            if (!bondedDevices.isNullOrEmpty()) {
                bondedDevices.forEach { device ->

                    val deviceHint = device.name ?: ""
                    if (matchesWatchName(deviceHint)) {
                        val bondedSmartWatchDevice = BondedSmartWatchDevice()
                        // All matches are equal data-class instances, so this check keeps at most
                        // one entry however many watches are paired.
                        if (!bonded.contains(bondedSmartWatchDevice)) {
                            bonded.add(bondedSmartWatchDevice)
                        }
                    }
                }
            }
        }
        return bonded
    }

    /**
     * Lowercases the name first and lets the pattern match anywhere in it, e.g. "Galaxy Watch4"
     * becomes "galaxy watch4" and matches on "watch".
     */
    fun matchesWatchName(deviceName: String): Boolean = deviceName.toLowerCase().contains(watchPattern)

    sealed class BondedDevice : MessageWritable {
        abstract val name: String

        override fun writeTo(message: MessageBuilder) {
            message.add("name", name)
        }
    }

    data class BondedSmartWatchDevice(override val name: String = "smartWatch") : BondedDevice()
}
