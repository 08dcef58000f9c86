/*
 * Holds LTE signal values read from either a CellSignalStrengthLte or a whole SignalStrength, and
 * writes them into a message under the LTE tag. Both public constructors delegate to the private
 * one for the network type and text form. They then fill asu, and on the cell-based path also
 * timing advance and CQI table index.
 */
package com.tm.signal.rosignal

import android.os.Build
import android.telephony.CellSignalStrengthLte
import android.telephony.SignalStrength
import com.tm.android.NetworkType2
import com.tm.apis.ApiUtils
import com.tm.message.MessageBuilder
import com.tm.signal.SignalStrengthMapper
import com.tm.signal.rosignal.RoSignalStrength.SignalTag
import com.tm.util.getIfSdkAtLeast

class RoFirstSignal private constructor(networkType: NetworkType2, toString: String) :
    RoSignalStrength(
        networkType, toString
    ) {
    private var asu = 99
    private var timingAdvance = -1
    private var cqiTableIndex = -1

    override fun toMessage(): MessageBuilder {
        val builder = super.toMessage()
        builder.add(SignalTag.LTE.tag, toString())
        // Both optional fields stay at -1 when no cell object was given or when getIfSdkAtLeast
        // yields the -1 passed to it, and toMessage leaves such values out.
        if (timingAdvance > -1) {
            builder.add("ta", timingAdvance)
        }

        if (cqiTableIndex > -1) {
            builder.add("cqiTableIdx", cqiTableIndex)
        }

        return builder
    }

    /**
     * Returns the mapped asu value, so dbm and isUnknown both read the one field that
     * SignalStrengthMapper fills.
     */
    override val dbm: Int
        get() = asu

    // 99 marks a value that was never set
    override val isUnknown: Boolean
        get() = asu == 99

    constructor(cellSigLte: CellSignalStrengthLte?) : this(
        ApiUtils.getNetworkTypeRO(),
        cellSigLte?.toString() ?: ""
    ) {
        cellSigLte?.also {
            asu = SignalStrengthMapper.fromLteCell(it)
            timingAdvance = it.timingAdvance
            cqiTableIndex = getIfSdkAtLeast(Build.VERSION_CODES.S, -1) { it.cqiTableIndex }
        }
    }

    /**
     * This path sets only asu, so timing advance and CQI table index keep -1 and toMessage omits
     * them.
     */
    constructor(sig: SignalStrength?, networkTypeRO: NetworkType2) : this(
        networkTypeRO,
        sig?.toString() ?: ""
    ) {
        sig?.also {
            asu = SignalStrengthMapper.fromSignalStrength(it)
        }
    }
}
