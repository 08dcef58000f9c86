/*
 * Receives signal strength and cell location updates, each with the subscription id they belong
 * to.
 */
package com.tm.observer

import com.tm.cell.CellInfoModel
import com.tm.signal.rosignal.RoSignalStrength

interface CellSignalListener {
    fun onSignalStrengthChanged(roSignalStrength: RoSignalStrength, subscriptionId: Int)
    fun onCellLocationChanged(roCellLocation: CellInfoModel, subscriptionId: Int)
}
