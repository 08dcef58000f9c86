/*
 * Holds 5G NR signal values taken from a CellSignalStrengthNr or, more coarsely, from a
 * SignalStrength, and writes them into a message under the NR tag. The cell-based constructor
 * copies every metric. The SignalStrength constructor sets only dbmValue, which is also what dbm
 * and isUnknown read.
 */
package com.tm.signal.rosignal

import android.os.Build
import android.telephony.CellSignalStrengthNr
import android.telephony.SignalStrength
import com.tm.android.NetworkType2
import com.tm.apis.ApiUtils
import com.tm.message.MessageBuilder
import com.tm.signal.rosignal.RoSignalStrength.SignalTag
import com.tm.util.getIfSdkAtLeast

class RoNrSignal private constructor(networkType: NetworkType2, toString: String) :
    RoSignalStrength(
        networkType, toString
    ) {
    private var asu = 99
    private var dbmValue = 99
    private var csiRsrp = 0
    private var csiRsrq = 0
    private var csiSinr = 0
    private var ssRsrp = 0
    private var ssRsrq = 0
    private var ssSinr = 0
    private var level = 0
    private var csiCqiTableIndex = -1

    override fun toMessage(): MessageBuilder {
        // All nine metric fields are always written, so on the SignalStrength path the message
        // carries asu 99 and zeros for the CSI and SS values. Only the CQI table index is dropped,
        // and only when it is -1.
        val builder = super.toMessage()
        builder.add(SignalTag.NR.tag, toString())
            .add("asu", asu)
            .add("dbm", dbmValue)
            .add("csiRsrp", csiRsrp)
            .add("csiRsrq", csiRsrq)
            .add("csiSinr", csiSinr)
            .add("ssRsrp", ssRsrp)
            .add("ssRsrq", ssRsrq)
            .add("ssSinr", ssSinr)
            .add("level", level)

        if (csiCqiTableIndex > -1) {
            builder.add("csiCqiTableIdx", csiCqiTableIndex)
        }

        return builder
    }

    override val dbm: Int
        get() = dbmValue

    // 99 marks a value that was never set
    override val isUnknown: Boolean
        get() = dbmValue == 99

    /**
     * With a null argument every field keeps its initial value, so dbmValue stays 99 and isUnknown
     * reports true.
     */
    constructor(cellSigNr: CellSignalStrengthNr?) : this(
        ApiUtils.getNetworkTypeRO(),
        cellSigNr?.toString() ?: ""
    ) {
        cellSigNr?.also {
            asu = it.asuLevel
            dbmValue = it.dbm
            csiRsrp = it.csiRsrp
            csiRsrq = it.csiRsrq
            csiSinr = it.csiSinr
            ssRsrp = it.ssRsrp
            ssRsrq = it.ssRsrq
            ssSinr = it.ssSinr
            level = it.level
            csiCqiTableIndex = getIfSdkAtLeast(Build.VERSION_CODES.S, -1) { it.csiCqiTableIndex }
        }
    }

    constructor(sig: SignalStrength?, networkTypeRO: NetworkType2) : this(
        networkTypeRO,
        sig?.toString() ?: ""
    ) {
        sig?.also {
            // Here dbmValue takes gsmSignalStrength rather than an NR reading, and a null sig
            // leaves it at 99.
            dbmValue = it.gsmSignalStrength
        }
    }
}
