/*
 * Extends the cell observer base with a TelephonyCallback that receives cell-info lists and
 * reports the registered cell's location to CellSignalListeners. Starting runs the base class
 * registrations first. It then registers the callback if location permission is present; otherwise
 * the observer parks itself as a lifecycle listener and retries in onStart. Cell-info events go
 * straight to the listeners' onCellLocationChanged rather than through the base class snapshot
 * dispatch.
 */
package com.tm.observer

import android.telephony.CellInfo
import android.telephony.TelephonyCallback
import com.tm.cell.CellInfoModel
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.interfaces.TelephonyProvider

internal class CellInfoObserver(telephonyManager: TelephonyProvider) :
    CellObserverBase(telephonyManager),
    LifecycleListener {

    private val cellInfoCallback = CellInfoCallback()

    override fun onStart() {
        // The observer removes itself before retrying, so each start triggers one attempt, and
        // registerCellListener adds it back if the permission is still missing.
        TmCoreMediator.getInstance().getListenerRegistry().removeLifecycleListener(this)
        registerCellListener()
    }

    override fun startListening() {
        super.startListening()
        registerCellListener()
    }

    override fun stopListening() {
        getTelephonyManager().unregisterTelephonyCallback(cellInfoCallback)
        super.stopListening()
    }

    // Without the permission, registration is retried once the lifecycle starts
    private fun registerCellListener() {
        if (TmCoreMediator.permissions().hasLocationPermission()) {
            getTelephonyManager().registerTelephonyCallback(cellInfoCallback)
        } else {
            TmCoreMediator.getInstance().getListenerRegistry().addLifecycleListener(this)
        }
    }

    fun onCellInfosChanged(cellInfos: List<CellInfo>) {
        // Only the first registered cell is used; if no cell is registered, null is passed to
        // CellInfoModel.from.
        val registeredCell = cellInfos.firstOrNull { it.isRegistered }
        val cellLocation = CellInfoModel.from(registeredCell)
        for (listener in getListeners()) {
            listener.onCellLocationChanged(cellLocation, getTelephonyManager().getSubscriptionId())
        }
    }

    inner class CellInfoCallback : TelephonyCallback(), TelephonyCallback.CellInfoListener {
        override fun onCellInfoChanged(cellInfos: List<CellInfo>) {
            this@CellInfoObserver.onCellInfosChanged(cellInfos)
        }
    }
}
