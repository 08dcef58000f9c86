/*
 * Wraps one PhoneStateListener per observer and turns each platform callback into a call to an
 * open hook that subclasses override; the hook runs through the task scheduler instead of inline.
 * Subclasses choose which events arrive by calling listen and unlisten with PhoneStateListener
 * masks. The masks are kept in a list and ORed into one registration on the telephony provider
 * each time the list changes. ObservableBase ties starting and stopping to the listener count, so
 * subclasses such as LegacyCallObserver call listen in startListening and unlisten in
 * stopListening. Hooks have empty default bodies, so an event whose mask is set but whose hook is
 * not overridden is dropped.
 */
package com.tm.observer

import android.telephony.CellIdentity
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.PreciseDataConnectionState
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyDisplayInfo
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.interfaces.TelephonyProvider
import com.tm.scheduling.TaskScheduler

/**
 * ObservableBase base class to register [Listener] and get informed on certain events via [ObservableBase]
 *
 * Override the specific method to receive specific event types
 */
abstract class TelephonyObserverBase<Listener>(private val telephonyManager: TelephonyProvider) : ObservableBase<Listener>() {

    /**
     * Holds the distinct mask values currently requested; listen keeps duplicates out, and their
     * OR is what the provider receives.
     */
    private val eventMasks = ArrayList<Int>()

    /**
     * CALL event handling
     */
    open fun onCallDisconnectCause(disconnectCause: Int, preciseDisconnectCause: Int) {}
    /**
     * The number arrives as the platform passed it and may be null.
     */
    open fun onCallState(state: Int, incomingNumber: String?) { }

    /**
     * DATA event handling
     */
    open fun onCellInfoChanged2(cellInfo: List<CellInfo?>?) { }
    open fun onCellLocationChanged2(location: CellLocation?) { }
    open fun onDataActivity2(direction: Int) { }
    open fun onDataConnectionStateChanged2(state: Int) { }
    open fun onDataConnectionStateWithNetwork(state: Int, networkType: Int) { }

    open fun onPreciseDataConnectionStateChanged2(state: PreciseDataConnectionState) { }

    /**
     * SIGNAL / CELL event handling
     */
    open fun onCallForwardingIndicatorChanged2(cfi: Boolean) { }
    open fun onMessageWaitingChanged(mwi: Boolean) { }
    open fun onServiceStateChanged2(serviceState: ServiceState?) { }
    open fun onSignalStrengthChanged2(asu: Int) { }

    open fun onSignalStrengthsChanged2(signalStrength: SignalStrength?) { }

    open fun onDisplayInfoChanged2(telephonyDisplayInfo: TelephonyDisplayInfo) { }

    /**
     * Internal telephonyManager PhoneStateListener
     */
    @Suppress("DEPRECATION")
    private val phoneStateListener = object : PhoneStateListener() {

        /**
         * CALL event handling
         */
        override fun onCallDisconnectCauseChanged(disconnectCause: Int, preciseDisconnectCause: Int) {
            // Each override calls the platform super method first and then hands the hook call to
            // notifyListeners as a Runnable, so the hook runs wherever TaskScheduler executes it.
            super.onCallDisconnectCauseChanged(disconnectCause, preciseDisconnectCause)
            notifyListeners(this@TelephonyObserverBase) {
                // This resolves to the outer class's open hook, which the subclass may override.
                onCallDisconnectCause(disconnectCause, preciseDisconnectCause)
            }
        }

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            notifyListeners(this@TelephonyObserverBase) {
                onCallState(state, incomingNumber)
            }
        }

        /**
         * DATA event handling
         */
        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
            super.onCellInfoChanged(cellInfo)
            notifyListeners(this@TelephonyObserverBase) {
                // The hook takes a List<CellInfo?>?, so the platform's nullable mutable list,
                // including null, is passed through unchanged.
                onCellInfoChanged2(cellInfo)
            }
        }

        override fun onCellLocationChanged(location: CellLocation?) {
            super.onCellLocationChanged(location)
            notifyListeners(this@TelephonyObserverBase) {
                onCellLocationChanged2(location)
            }
        }

        override fun onDataActivity(direction: Int) {
            super.onDataActivity(direction)
            notifyListeners(this@TelephonyObserverBase) {
                onDataActivity2(direction)
            }
        }

        override fun onDataConnectionStateChanged(state: Int) {
            super.onDataConnectionStateChanged(state)
            notifyListeners(this@TelephonyObserverBase) {
                onDataConnectionStateChanged2(state)
            }
        }

        // This overload carries the network type and goes to its own hook, so a subclass that
        // wants both data-connection forms must override both hooks.
        override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
            super.onDataConnectionStateChanged(state, networkType)
            notifyListeners(this@TelephonyObserverBase) {
                onDataConnectionStateWithNetwork(state, networkType)
            }
        }

        override fun onPreciseDataConnectionStateChanged(state: PreciseDataConnectionState) {
            super.onPreciseDataConnectionStateChanged(state)
            notifyListeners(this@TelephonyObserverBase) {
                onPreciseDataConnectionStateChanged2(state)
            }
        }

        // The observable is taken as a parameter rather than captured from the outer instance;
        // every call site passes this@TelephonyObserverBase.
        fun notifyListeners(observable: TelephonyObserverBase<Listener>, runnable: Runnable) {
            observable.scheduleTask(runnable)
        }

        /**
         * SIGNAL / CELL event handling
         */
        override fun onCallForwardingIndicatorChanged(cfi: Boolean) {
            super.onCallForwardingIndicatorChanged(cfi)
            notifyListeners(this@TelephonyObserverBase) {
                onCallForwardingIndicatorChanged2(cfi)
            }
        }

        override fun onMessageWaitingIndicatorChanged(mwi: Boolean) {
            super.onMessageWaitingIndicatorChanged(mwi)
            notifyListeners(this@TelephonyObserverBase) {
                onMessageWaitingChanged(mwi)
            }
        }

        @Suppress("DEPRECATION")
        override fun onServiceStateChanged(serviceState: ServiceState?) {
            super.onServiceStateChanged(serviceState)
            notifyListeners(this@TelephonyObserverBase) {
                onServiceStateChanged2(serviceState)
            }
        }

        override fun onSignalStrengthChanged(asu: Int) {
            super.onSignalStrengthChanged(asu)
            notifyListeners(this@TelephonyObserverBase) {
                onSignalStrengthChanged2(asu)
            }
        }

        @Suppress("DEPRECATION")
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            super.onSignalStrengthsChanged(signalStrength)
            notifyListeners(this@TelephonyObserverBase) {
                onSignalStrengthsChanged2(signalStrength)
            }
        }

        override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
            super.onDisplayInfoChanged(telephonyDisplayInfo)
            notifyListeners(this@TelephonyObserverBase) {
                onDisplayInfoChanged2(telephonyDisplayInfo)
            }
        }

        // Registration failure details are forwarded unchanged to onRegistrationFailed2.
        override fun onRegistrationFailed(
            cellIdentity: CellIdentity,
            chosenPlmn: String,
            domain: Int,
            causeCode: Int,
            additionalCauseCode: Int
        ) {
            super.onRegistrationFailed(cellIdentity, chosenPlmn, domain, causeCode, additionalCauseCode)
            notifyListeners(this@TelephonyObserverBase) {
                onRegistrationFailed2(cellIdentity, chosenPlmn, domain, causeCode, additionalCauseCode)
            }
        }
    }

    /**
     * This has an empty default like the other hooks and is reached the same way, through
     * scheduleTask.
     */
    open fun onRegistrationFailed2(
        cellIdentity: CellIdentity,
        chosenPlmn: String,
        domain: Int,
        causeCode: Int,
        additionalCauseCode: Int
    ) {

    }

    /**
     * Listen to a certain PhoneStateListener event type
     *
     * @param toListen Type of PhoneStateListener event to listen to
     */
    fun listen(toListen: Int) {
        // Adding a mask that is already present does nothing, so repeated listen calls cause no
        // re-registration.
        if (!eventMasks.contains(toListen)) {
            eventMasks.add(toListen)
            applyEventMasks()
        }
    }

    /**
     * Stop listening to a certain PhoneStateListener event type
     *
     * @param toListen Type of PhoneStateListener event to stop to listen to
     */
    fun unlisten(toListen: Int) {
        if (eventMasks.contains(toListen)) {
            // On an ArrayList<Int>, Kotlin's remove takes the element, so this removes the mask by
            // value, not by index.
            eventMasks.remove(toListen)
            // The registration is reset to LISTEN_NONE before the remaining masks are applied
            // again; when the list becomes empty, applyEventMasks registers with mask 0.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            applyEventMasks()
        }
    }

    /**
     * Gets the TelephonyManager
     *
     * @return TelephonyManager
     */
    fun getTelephonyManager(): TelephonyProvider {
        return telephonyManager
    }

    /**
     * Applies all event masks on the TelephonyManager
     */
    private fun applyEventMasks() {
        // Masks are combined by bitwise OR; for example, masks 32 and 64 give 96, and an empty
        // list gives 0.
        var eventMask = 0
        for (eM in eventMasks) {
            eventMask = eventMask or eM
        }

        // The whole combined mask is sent on every change, not just the mask that was added.
        @Suppress("DEPRECATION")
        telephonyManager.listen(phoneStateListener, eventMask)
    }

    /**
     * Schedules a runnable in the scheduler
     *
     * @param runnable Work to be scheduled
     */
    private fun scheduleTask(runnable: Runnable) {
        try {
            // A failure to schedule is reported to the mediator instead of being thrown back into
            // the platform callback, and that event never reaches its hook.
            TaskScheduler.getInstance().execute(runnable)
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
        }
    }
}
