/*
 * Turns a service-state transition into a ticket and logs it under the ServiceStateTickets tag.
 * handleStateChange classifies the previous and new state codes with TicketType.ofServiceStates
 * and filters the result through shouldSendTicket. It then builds a message keyed by the type's
 * short tag and logs it. The class registers itself as a LogSource whose buffer supplier yields
 * null.
 */
package com.tm.qos.service

import android.telephony.ServiceState
import com.tm.apis.TimeSource
import com.tm.message.MessageBuilder
import com.tm.monitoring.LogSource
import com.tm.monitoring.NetworkEnvironment
import com.tm.monitoring.TmCoreMediator
import com.tm.qos.ServiceStateInfo

class Ticketer() : LogSource {

    enum class TicketType(val tag: String) {
        FULL_SERVICE_LOSS("FSL"),
        LIMITED_NO_SERVICE("LNS"),
        FULL_SERVICE("FS"),
        UNKNOWN("UNKNOWN");
        companion object {
            /**
             * Uses the Android state codes 0 in service, 1 out of service and 2 emergency only. A
             * new state of 1 after 0, 1 or 2 gives FULL_SERVICE_LOSS, and a new state of 2 after
             * any of those gives LIMITED_NO_SERVICE. A new state of 0 after 1 or 2 gives
             * FULL_SERVICE. Everything else, such as 0 after 0 or any transition involving
             * STATE_POWER_OFF, is UNKNOWN. Repeats such as 1 after 1 still yield a loss type.
             */
            fun ofServiceStates(
                lastKnownServiceState: Int, currentServiceState: Int
            ): TicketType {
                val result = if (currentServiceState == ServiceState.STATE_OUT_OF_SERVICE
                    && lastKnownServiceState == ServiceState.STATE_IN_SERVICE
                    || currentServiceState == ServiceState.STATE_OUT_OF_SERVICE
                    && lastKnownServiceState == ServiceState.STATE_EMERGENCY_ONLY
                    || currentServiceState == ServiceState.STATE_OUT_OF_SERVICE
                    && lastKnownServiceState == ServiceState.STATE_OUT_OF_SERVICE
                ) {
                    FULL_SERVICE_LOSS
                } else if (currentServiceState == ServiceState.STATE_EMERGENCY_ONLY
                    && lastKnownServiceState == ServiceState.STATE_IN_SERVICE
                    || currentServiceState == ServiceState.STATE_EMERGENCY_ONLY
                    && lastKnownServiceState == ServiceState.STATE_OUT_OF_SERVICE
                    || currentServiceState == ServiceState.STATE_EMERGENCY_ONLY
                    && lastKnownServiceState == ServiceState.STATE_EMERGENCY_ONLY
                ) {
                    LIMITED_NO_SERVICE
                } else if (currentServiceState == ServiceState.STATE_IN_SERVICE
                    && (lastKnownServiceState == ServiceState.STATE_EMERGENCY_ONLY
                            || lastKnownServiceState == ServiceState.STATE_OUT_OF_SERVICE)
                ) {
                    FULL_SERVICE
                } else {
                    UNKNOWN
                }
                return result
            }
        }

    }

    companion object {
        /**
         * Milliseconds, compared against TimeSource.currentTimeMillis() differences.
         */
        private const val MAX_TIME_DIFF = 15 * 1000L
    }

    /**
     * Returns null, so logSink never supplies buffered content for this source.
     */
    private fun emptyBuilder(): StringBuilder? { return null }

    override val version: String
        get() = "v{1}"

    override val tag: String
        get() = "ServiceStateTickets"

    override val logSink: LogSource.BufferSupplier
        get() = LogSource.BufferSupplier { emptyBuilder() }

    init {
        TmCoreMediator.getInstance().register(this)
    }

    /**
     * processRecord passes the new state first and the previously stored one second;
     * lastTsFullServiceLost is the loss time read before this change was applied.
     */
    fun handleStateChange(
        serviceStateChangeTs: Long,
        subscriptionId: Int,
        currentServiceState: ServiceStateInfo,
        lastKnownServiceState: ServiceStateInfo,
        lastTsFullServiceLost: Long
    ) {
        val ticketType = TicketType.ofServiceStates(lastKnownServiceState.state, currentServiceState.state)
        if (shouldSendTicket(ticketType, lastTsFullServiceLost)) {
            val builder = buildTicket(ticketType, subscriptionId, serviceStateChangeTs)
            sendTicket(builder)
        }
    }

    /**
     * Check if we should send one. A FULL_SERVICE ticket (service state (ss)
     * back to 0 from 1 or 2) is only sent once at least MAX_TIME_DIFF
     * (15 seconds) has passed since full service was lost.
     * UNKNOWN transitions are never sent.
     */
    fun shouldSendTicket(
        ticketType: TicketType, lastTsFullServiceLost: Long
    ): Boolean {
        // Example: a loss stamped at 100,000 ms with now at 110,000 gives 10,000, which is below
        // 15,000, so no ticket is sent; at 115,000 the difference equals the limit and the ticket
        // is sent.
        if (ticketType == TicketType.FULL_SERVICE) {
            return (TimeSource.currentTimeMillis() - lastTsFullServiceLost) >=
                    MAX_TIME_DIFF
        }
        return ticketType != TicketType.UNKNOWN
    }

    /**
     * dt holds the time of the state change, while the network environment is captured at build
     * time.
     */
    private fun buildTicket(type: TicketType, subId: Int, initialTs: Long): MessageBuilder {
        return MessageBuilder().add(
            type.tag, MessageBuilder().addLong("dt", initialTs)
                .add("subId", subId)
                .add(
                    NetworkEnvironment.getNetworkEnvironment(
                        NetworkEnvironment.EnvironmentType.INIT,
                        TimeSource.currentTimeMillis()
                    )
                )
        )
    }

    private fun sendTicket(message: MessageBuilder) {
        TmCoreMediator.getInstance().log(tag, message.toString())
    }
}
