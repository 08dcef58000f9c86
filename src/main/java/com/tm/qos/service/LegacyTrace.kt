/*
 * Builds service-state records for subscriptions whose cell identity comes from cell-location
 * callbacks. onCellLocation keeps the latest identity per subscription and createRecord stamps it
 * into a new record. onRecord then waits five seconds and re-reads the identity in refresh before
 * handing the record to the base-class buffer.
 */
package com.tm.qos.service

import com.tm.apis.TimeSource
import com.tm.cell.CellInfoModel
import com.tm.cell.rocellidentity.RoCellIdentity
import com.tm.monitoring.TmCoreMediator
import com.tm.observer.CellSignalListener
import com.tm.qos.ServiceStateInfo
import com.tm.scheduling.TaskScheduler
import com.tm.signal.rosignal.RoSignalStrength
import java.util.concurrent.TimeUnit

class LegacyTrace : ServiceStateTrace(), CellSignalListener {

    /**
     * Latest cell identity per subscription id, overwritten on each cell-location callback.
     */
    private val cellIdentities = mutableMapOf<Int, RoCellIdentity>()
    init {
        val observer = TmCoreMediator.getInstance().roObserver
        observer.registerCellSignalListener(this)
        observer.register(this)
    }
    override fun onSignalStrength(
        roSignalStrength: RoSignalStrength,
        subscriptionId: Int
    ) {
    }

    override fun onCellLocation(
        roCellLocation: CellInfoModel,
        subscriptionId: Int
    ) {
        cellIdentities[subscriptionId] = RoCellIdentity.buildFromCellLocation(roCellLocation)
    }

    override fun createRecord(
        serviceState: ServiceStateInfo,
        subscriptionId: Int
    ): Record{
        val cellIdentity = getCellIdentity(subscriptionId)
        return Record(
            TimeSource.currentTimeMillis(), subscriptionId, serviceState, cellIdentity
        )
    }


    override fun onRecord(record: Record) {
        // The five-second delay lets a cell-location update that arrives in that window replace
        // the identity captured at creation.
        TaskScheduler.getInstance().
        schedule(5, TimeUnit.SECONDS) { refresh(record) }
    }
    fun refresh(record: Record) {
        val cellIdentity = getCellIdentity(record.subscriptionId)
        // Only the cell identity is swapped; ts and the service state stay as they were when the
        // record was created.
        if (cellIdentity != record.cellIdentity){
            record.cellIdentity = cellIdentity
        }
        addRecord(record)
    }

    private fun getCellIdentity(subscriptionId: Int): RoCellIdentity {
        // Falls back to the default identity when no cell location has been seen for this
        // subscription.
        var cellIdentity  = RoCellIdentity.defaultIdentity()
        if (cellIdentities.containsKey(subscriptionId)){
             cellIdentity =
                 cellIdentities[subscriptionId]!!
        }
        return cellIdentity
    }
}
