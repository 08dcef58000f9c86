/*
 * Turns each RegistrationManager callback into an ImsRegistrationEvent and keeps the events in
 * arrival order in one list. Each event is stamped with the time it is built. getEvents exposes
 * the list and clearEvents empties it.
 */
package com.tm.monitoring.calls.ims

import android.telephony.ims.ImsReasonInfo
import android.telephony.ims.RegistrationManager

class ImsRegistrationCallback : RegistrationManager.RegistrationCallback() {

    private val events = mutableListOf<ImsRegistrationEvent>()

    private fun addEvent(registrationEvent: ImsRegistrationEvent) {
        // The duplicate check compares type, timestamp, transport and reason together, so a repeat
        // of the same callback is dropped only within the same millisecond.
        if (!events.contains(registrationEvent)) {
            events.add(registrationEvent)
        }
    }

    fun clearEvents() {
        events.clear()
    }

    fun getEvents(): List<ImsRegistrationEvent> {
        // This returns the backing mutable list, not a copy. Later callbacks and clearEvents
        // change what a caller already holds.
        return events
    }

    override fun onRegistered(imsTransportType: Int) {
        super.onRegistered(imsTransportType)

        addEvent(ImsRegistrationEvent(
            ImsRegistrationEvent.RegistrationEventType.ON_REGISTERED, imsTransportType))
    }

    override fun onRegistering(imsTransportType: Int) {
        super.onRegistering(imsTransportType)

        addEvent(ImsRegistrationEvent(
            ImsRegistrationEvent.RegistrationEventType.ON_REGISTERING, imsTransportType))
    }

    override fun onTechnologyChangeFailed(
        imsTransportType: Int,
        info: ImsReasonInfo
    ) {
        super.onTechnologyChangeFailed(imsTransportType, info)

        addEvent(ImsRegistrationEvent(
            ImsRegistrationEvent.RegistrationEventType.ON_TECHNOLOGY_CHANGE_FAILED,
            imsTransportType,
            info))
    }

    override fun onUnregistered(info: ImsReasonInfo) {
        super.onUnregistered(info)

        // onUnregistered gives no transport type, so this constructor stores -1 for it.
        addEvent(ImsRegistrationEvent(
            ImsRegistrationEvent.RegistrationEventType.ON_UNREGISTERED, info))
    }

}
