/*
 * Listens to the mediator's signal-strength and cell-location events and republishes them as
 * CellSnapshot-based updates to CellSignalListeners, but only for the provider's own subscription.
 * When the provider is voice capable, each event triggers a fresh read of all cell infos and
 * produces one snapshot per cell. Otherwise one snapshot is built from the event, taking the cell
 * location from the mediator in the signal case and a default signal strength in the location
 * case. Snapshots reach listeners as a signal or location callback according to their init type.
 * startListening and stopListening add and remove this object on the mediator's listener registry.
 */
package com.tm.observer

import android.os.Build
import android.telephony.CellInfo
import com.tm.apis.TimeSource
import com.tm.cell.CellInfoModel
import com.tm.cell.CellSnapshot
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.ServiceRegistry
import com.lanberio.runtime.interfaces.TelephonyProvider
import com.tm.signal.rosignal.RoSignalStrength
import com.tm.signal.rosignal.RoSignalStrengthEvaluator
import com.lanberio.util.time.TimeUtil

/**
 * Observer base class to register [CellSignalListener] and get informed on certain events via [CellObserverBase]
 */
open class CellObserverBase(private val telephonyManager: TelephonyProvider) : ObservableBase<CellSignalListener>(), SignalStrengthListener, CellLocationListener {

    /**
     * The evaluator is reused across events, and both of its setters are called just before each
     * read of roSignalStrengthEvaluated in the non-voice-capable path.
     */
    private val signalEvaluator = RoSignalStrengthEvaluator()

    /**
     * Emits cell information for [CellInfoModel] and [RoSignalStrength]
     */
    private fun emitInitialCells(initType: CellSnapshot.InitType) {
        val cellInfo = telephonyManager.getAllCellInfo()
        emitCells(initType, cellInfo)
    }

    override fun startListening() {
        // The object is registered for both event kinds, which then arrive in
        // onSignalStrengthChanged and onCellLocationChanged below.
        TmCoreMediator.getInstance().getListenerRegistry().addSignalStrengthListener(this as SignalStrengthListener)
        TmCoreMediator.getInstance().getListenerRegistry().addCellLocationListener(this as CellLocationListener)
    }

    override fun stopListening() {
        TmCoreMediator.getInstance().getListenerRegistry().removeSignalStrengthListener(this as SignalStrengthListener)
        TmCoreMediator.getInstance().getListenerRegistry().removeCellLocationListener(this as CellLocationListener)
    }

    fun getTelephonyManager(): TelephonyProvider = telephonyManager

    private fun emitCells(initType: CellSnapshot.InitType, registeredCells: List<CellInfo>) {
        // This timestamp is a fallback used only below JELLY_BEAN_MR1; on newer levels each cell's
        // own timeStamp, converted with bootTimeFromElapsed, replaces it. An empty list dispatches
        // nothing.
        var currentTime: Long = TimeSource.currentTimeMillis()

        for (cell in registeredCells) {
            if (ServiceRegistry.apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                currentTime = TimeUtil.bootTimeFromElapsed(cell.timeStamp)
            }
            dispatchCellInfo(CellSnapshot(currentTime, cell, initType))
        }
    }

    override fun onSignalStrengthChanged(roSignalStrength: RoSignalStrength, subscriptionId: Int) {
        // Events for another subscription than the provider's are ignored.
        if (telephonyManager.getSubscriptionId() != subscriptionId) {
            return
        }
        // A voice-capable provider re-reads every cell and emits one snapshot per cell, so the
        // roSignalStrength passed in is not used on this branch.
        if (telephonyManager.isVoiceCapable()) {
            emitInitialCells(CellSnapshot.InitType.SIGNAL_STRENGTH)
        } else {
            signalEvaluator.setSignalStrength(roSignalStrength)
            signalEvaluator.setCellInfos(telephonyManager.getAllCellInfo())
            val currentTimestamp = TimeSource.currentTimeMillis()
            val primaryCell = signalEvaluator.roSignalStrengthEvaluated

            // A missing cell location from the mediator becomes an empty CellInfoModel, so the
            // snapshot always has a location.
            val cellLocation = TmCoreMediator.getCellLocation(telephonyManager) ?: CellInfoModel()
            dispatchCellInfo(
                CellSnapshot(
                    currentTimestamp,
                    primaryCell,
                    cellLocation,
                    CellSnapshot.InitType.SIGNAL_STRENGTH
                )
            )
        }
    }

    override fun onCellLocationChanged(roCellLocation: CellInfoModel, subscriptionId: Int) {
        if (telephonyManager.getSubscriptionId() != subscriptionId) {
            return
        }
        if (telephonyManager.isVoiceCapable()) {
            emitInitialCells(CellSnapshot.InitType.CELL_LOCATION)
        } else {
            // With no fresh signal reading on this path, the location is paired with the default
            // signal strength.
            dispatchCellInfo(
                CellSnapshot(
                    TimeSource.currentTimeMillis(),
                    RoSignalStrength.defaultSignalStrength(),
                    roCellLocation,
                    CellSnapshot.InitType.CELL_LOCATION
                )
            )
        }
    }

    private fun dispatchCellInfo(roCellInfo: CellSnapshot) {
        for (listener in getListeners()) {
            // Which callback a listener receives depends only on the snapshot's init type. The
            // subscription id sent is the provider's own, which the early checks already made
            // equal to the event's id.
            if (roCellInfo.isInitType(CellSnapshot.InitType.SIGNAL_STRENGTH)) {
                listener.onSignalStrengthChanged(
                    roCellInfo.getSignalStrength(),
                    telephonyManager.getSubscriptionId()
                )
            }
            if (roCellInfo.isInitType(CellSnapshot.InitType.CELL_LOCATION)) {
                listener.onCellLocationChanged(
                    roCellInfo.getCellLocation(),
                    telephonyManager.getSubscriptionId()
                )
            }
        }
    }
}
