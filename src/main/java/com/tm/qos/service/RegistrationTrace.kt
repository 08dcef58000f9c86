/*
 * Builds service-state records whose cell identity comes from the network registration info
 * carried in the service state, and stores each record at once through addRecord.
 * ServiceStateTrace.create picks this class when the API level is 30 or higher.
 */
package com.tm.qos.service

import com.tm.apis.TimeSource
import com.tm.cell.rocellidentity.RoCellIdentity
import com.tm.monitoring.TmCoreMediator
import com.tm.qos.ServiceStateInfo

class RegistrationTrace : ServiceStateTrace() {

    init {
        val observer = TmCoreMediator.getInstance().roObserver
        observer.register(this)
    }

    override fun createRecord(
        serviceState: ServiceStateInfo,
        subscriptionId: Int
    ): Record {
        var cellIdentity = RoCellIdentity.defaultIdentity()
        val list = serviceState.serviceState.networkRegistrationInfoList
        // When several entries are registered, the last one wins; with none registered, the
        // default identity stays.
        for (info in list) {
            if (info.isRegistered) {
                cellIdentity =
                    RoCellIdentity.buildFromCellIdentity(info.cellIdentity)
            }
        }
       return Record(
            TimeSource.currentTimeMillis(), subscriptionId, serviceState, cellIdentity
        )
    }

    override fun onRecord(record: Record) {
        addRecord(record)
    }
}
