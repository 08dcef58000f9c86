/*
 * Reduces a platform CellInfo to a network-type constant plus its registered flag. from accepts
 * null and buildFromCellInfo does not; both go through networkTypeOf.
 */
package com.tm.cell

import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

/**
 * The location part of a cell: its network type and whether it is the registered (serving) cell.
 * An empty model (no cell) has network type UNKNOWN.
 */
data class CellInfoModel(
    val networkType: Int = TelephonyManager.NETWORK_TYPE_UNKNOWN,
    val registered: Boolean = false
) {
    companion object {
        @JvmStatic
        fun buildFromCellInfo(cellInfo: CellInfo): CellInfoModel =
            CellInfoModel(networkTypeOf(cellInfo), cellInfo.isRegistered)

        /**
         * A null cell gives the empty model.
         */
        @JvmStatic
        fun from(cellInfo: CellInfo?): CellInfoModel = cellInfo?.let { buildFromCellInfo(it) } ?: CellInfoModel()

        /**
         * Checked in order with is: a CellInfoWcdma, for example, gives NETWORK_TYPE_UMTS, and any
         * subclass not listed gives UNKNOWN.
         */
        private fun networkTypeOf(cellInfo: CellInfo): Int = when {
            cellInfo is CellInfoLte -> TelephonyManager.NETWORK_TYPE_LTE
            cellInfo is CellInfoWcdma -> TelephonyManager.NETWORK_TYPE_UMTS
            cellInfo is CellInfoGsm -> TelephonyManager.NETWORK_TYPE_GSM
            cellInfo is CellInfoCdma -> TelephonyManager.NETWORK_TYPE_CDMA
            // The SDK_INT test comes first so && skips the is check below Android 10, where the
            // CellInfoNr and CellInfoTdscdma classes are absent.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr -> TelephonyManager.NETWORK_TYPE_NR
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma -> TelephonyManager.NETWORK_TYPE_TD_SCDMA
            else -> TelephonyManager.NETWORK_TYPE_UNKNOWN
        }
    }
}
