/*
 * Buffers service-state records per subscription, logs them and raises service-loss tickets. A
 * change enters through onServiceStateChanged, and a subclass builds the Record and decides when
 * to pass it to addRecord. addRecord drops the record if a matching one from within two minutes is
 * already buffered. Otherwise the record is buffered, and processRecord updates that
 * subscription's last known state and loss time and lets the Ticketer classify the transition.
 * Every four minutes, and on dump, the buffer is logged, passed to the trace writer and emptied.
 */
package com.tm.qos.service

import android.telephony.ServiceState
import com.lanberio.runtime.ServiceRegistry
import com.tm.cell.rocellidentity.RoCellIdentity
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable
import com.tm.monitoring.LogSource
import com.tm.monitoring.TmCoreMediator
import com.tm.observer.DataObserver
import com.tm.qos.ServiceStateInfo
import com.tm.scheduling.TaskScheduler
import com.tm.util.TraceWriter
import com.tm.apis.TimeSource
import java.util.concurrent.TimeUnit
import kotlin.math.abs

abstract class ServiceStateTrace : DataObserver, LogSource,
    LogSource.BufferSupplier {

    /**
     * Pending records since the last flush; this is also the only window that the duplicate check
     * searches.
     */
    private val records = mutableListOf<Record>()
    private val ticketer = Ticketer()
    /**
     * Last stored service state per subscription id.
     */
    private val serviceStates = mutableMapOf<Int, ServiceStateInfo>()
    /**
     * TimeSource time at which each subscription last dropped from in service to emergency-only or
     * out of service.
     */
    private val lossTimes = mutableMapOf<Int, Long>()

    init {
        TmCoreMediator.getInstance().register(this)
        TaskScheduler.getInstance().
        schedulePeriodic(4, TimeUnit.MINUTES) { flushPending() }
    }
     abstract fun createRecord(
        serviceState: ServiceStateInfo,
        subscriptionId: Int
    ): Record

    abstract fun onRecord(
        record: Record
    )

    private fun processRecord(record: Record) {
        // This is read before storeState overwrites it, so it holds the previous state; likewise
        // lastLossTime is read before recordLossTime may replace it, and the Ticketer needs both
        // prior values.
        val currentServiceState = getServiceState(record.subscriptionId)
        storeState(record)
        val lastLossTime = getLossTime(record.subscriptionId)
        recordLossTime(
            record.subscriptionId,
            record.serviceState.state,
            currentServiceState.state
        )
        ticketer.handleStateChange(
            record.ts,
            record.subscriptionId,
            record.serviceState,
            currentServiceState,
            lastLossTime
        )
    }

    private fun storeState(record: Record) {
        serviceStates[record.subscriptionId] = record.serviceState
    }

    private fun flushPending() {
        if (records.isNotEmpty()) {
            val recs = ArrayList(records)
            records.clear()
            logRecords(recs)
            sendRecords(recs)
        }
    }

    override val version: String
        get() = "v{1}"
    override val tag: String
        get() = "ServiceStateTrace"
    override val logSink: LogSource.BufferSupplier
        get() = this

    override fun onServiceStateChanged(
        serviceState: ServiceStateInfo,
        subscriptionId: Int
    ) {
        val record: Record = createRecord(serviceState, subscriptionId)
        onRecord(record)
    }

    /**
     * Flat copies of the state code, MCC, MNC and network type, taken from the service state and
     * cell identity when the Record is built.
     */
    open class RecordBase(
        open val ts: Long,
        open val subscriptionId: Int,
        val serviceStateInt: Int,
        val mcc: Int,
        val mnc: Int,
        val networkType: Int
    )

    data class Record(
        override val ts: Long,
        override val subscriptionId: Int,
        val serviceState: ServiceStateInfo,
        var cellIdentity: RoCellIdentity
    ) : RecordBase(
        ts,
        subscriptionId,
        serviceState.state,
        cellIdentity.mcc,
        cellIdentity.mnc,
        cellIdentity.radio.networkType
    ), MessageWritable {



        /**
         * Writes ts, service state, cell identity and subscription id; the flat RecordBase fields
         * are not written.
         */
        override fun writeTo(message: MessageBuilder) {
            message.addLong("ts", ts).add("ss", serviceState)
                .add("ci", cellIdentity).add("subId", subscriptionId)
        }
    }

    /**
     * Returns true when the record should be kept: either the buffer is empty, or no buffered
     * record with the same subscription, state and cell lies within 120,000 ms. Example: a
     * buffered ts of 1,000,000 and a new ts of 1,100,000 differ by 100,000, so the result is false
     * and the record is dropped; at 1,200,000 the gap is 200,000 and the record is kept.
     */
    fun isDuplicate(record: Record): Boolean {
        if (records.isEmpty()) {
            return true
        }
        for (rec in records) {
            if (rec.subscriptionId == record.subscriptionId && isSameState(
                    rec.serviceState, record.serviceState
                ) && isSameCell(
                    rec.cellIdentity, record.cellIdentity
                )
            ) {
                if (abs(rec.ts - record.ts) <= 120000L) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Feeds the current states through the normal path. On voice-capable devices it does so once
     * for the data SIM under the default data subscription and once for the voice SIM under the
     * default subscription; otherwise it does so once for the default subscription.
     */
    fun recordCurrentStates() {
        val simInfo = ServiceRegistry.simInfo
        if (simInfo.isVoiceCapable()) {
            onServiceStateChanged(
                ServiceRegistry.dataSimInfo.qosInfo,
                ServiceRegistry.subscriptionProvider.defaultDataSubscriptionId
            )
            onServiceStateChanged(
                ServiceRegistry.voiceSimInfo.qosInfo,
                ServiceRegistry.subscriptionProvider.defaultSubscriptionId
            )
        } else {
            onServiceStateChanged(simInfo.qosInfo, ServiceRegistry.subscriptionProvider.defaultSubscriptionId)
        }
    }

    fun addRecord(record: Record) {
        if (isDuplicate(record)) {
            records.add(record)
            processRecord(record)
        }
    }


    /**
     * Compares seven fields; a difference in any other ServiceStateInfo field does not make two
     * states distinct.
     */
    fun isSameState(
        serviceState1: ServiceStateInfo, serviceState2: ServiceStateInfo
    ): Boolean {
        return (serviceState1.state == serviceState2.state
                && serviceState1.radioType == serviceState2.radioType
                && serviceState1.operatorName == serviceState2.operatorName
                && serviceState1.operatorCode == serviceState2.operatorCode
                && serviceState1.voiceNetworkType
                == serviceState2.voiceNetworkType && serviceState1.roaming
                == serviceState2.roaming
                && serviceState1.dataRegState == serviceState2.dataRegState)
    }

    fun isSameCell(
        cellIdentity1: RoCellIdentity,
        cellIdentity2: RoCellIdentity
    ): Boolean {
        return cellIdentity1 == cellIdentity2
    }

    fun getServiceState(subscriptionId: Int): ServiceStateInfo {
        return if (serviceStates.containsKey(subscriptionId)) {
            serviceStates[subscriptionId]!!
        } else ServiceStateInfo.defaultServiceState()
    }


    /**
     * Stamps the current time only on a drop from in service to emergency-only or out of service,
     * replacing any earlier stamp.
     */
    fun recordLossTime(
        subscriptionId: Int, currentServiceState: Int, lastKnownServiceState: Int
    ) {
        if (lastKnownServiceState == ServiceState.STATE_IN_SERVICE
            && currentServiceState == ServiceState.STATE_EMERGENCY_ONLY
            || (lastKnownServiceState == ServiceState.STATE_IN_SERVICE
                    && currentServiceState == ServiceState.STATE_OUT_OF_SERVICE)
        ) {
            lossTimes[subscriptionId] = TimeSource.currentTimeMillis()
        }
    }
    /**
     * With no recorded loss it returns now, so the elapsed time the Ticketer sees is near zero and
     * a FULL_SERVICE ticket is withheld.
     */
    fun getLossTime(subscriptionId: Int): Long {
        return if (lossTimes.containsKey(subscriptionId)) {
            lossTimes[subscriptionId]!!
        } else TimeSource.currentTimeMillis()
    }

    override fun dump(): StringBuilder {
        // The snapshot must be taken before flushPending clears the buffer; recordCurrentStates
        // then re-submits the current states.
        val msg = buildMessage(ArrayList(records))
        flushPending()
        recordCurrentStates()
        return StringBuilder(msg.toString())
    }

    private fun sendRecords(serviceStates2: ArrayList<Record>) {
        val traceWriter: TraceWriter<Record>? =
            TmCoreMediator.getTraceWriter<Record>()
        if (traceWriter != null) {
            // Capacity is set to 40 on every call; with no trace writer, the records are only
            // logged.
            traceWriter.setCapacity(40)
            traceWriter.addAll(serviceStates2)
        }
    }

    /**
     * Drops pending records without logging them; stored states and loss times are kept.
     */
    fun clear() {
        records.clear()
    }

    private fun buildMessage(serviceStates: ArrayList<Record>): MessageBuilder {
        return MessageBuilder().add("records", "record", serviceStates)
    }

    private fun logRecords(serviceStates2: ArrayList<Record>) {
        val msg = buildMessage(serviceStates2)
        TmCoreMediator.getInstance().log(tag, msg.toString())
    }

    companion object {

        @JvmStatic
        fun create(): ServiceStateTrace {
          // Each construction registers the new instance with TmCoreMediator and starts its own
          // four-minute flush.
          return  if (ServiceRegistry.apiLevel >= 30) {
                 RegistrationTrace()
            } else { LegacyTrace() }
        }
    }
}
