/*
 * Wraps a LifecycleStateMachine and turns public calls into its events after checking the opt-in
 * and heartbeat preferences. Activate, resume and heartbeat calls are re-evaluated against those
 * preferences, while deactivate and monitor-start events reach the machine unchanged; state and
 * listener calls go to the same machine.
 */
package com.tm.lifecycle

import com.tm.lifecycle.LifecycleStateMachine.Event
import com.tm.lifecycle.LifecycleStateMachine.State
import com.tm.monitoring.TmCoreMediator
import com.tm.prefs.local.OptInPrefs
import com.tm.util.OptInManager

class LifecycleHandler(listener: LifecycleStateMachine.Listener) {

    private var stateMachine: LifecycleStateMachine = LifecycleStateMachine.create(listener)

    private val isHeartbeatEnabled: Boolean
        get() = OptInPrefs.isHeartbeatEnabled()

    private val isOptedIn: Boolean
        get() = OptInManager.isOptedIn

    companion object {
        /**
         * The mediator itself becomes the machine's default listener.
         */
        @JvmStatic
        fun create(tmCoreMediator: TmCoreMediator) = LifecycleHandler(
            tmCoreMediator
        )
    }

    fun activate() = dispatchEvent(Event.ACTIVATE)

    fun resume() = dispatchEvent(Event.ACTIVATE)

    fun deactivate() = dispatchEvent(Event.DEACTIVATE)

    fun sendHeartbeat() = dispatchEvent(Event.HEARTBEAT)

    fun dispatchEvent(event: LifecycleStateMachine.Event) {
        return when (event) {
            Event.ACTIVATE -> updateState()
            Event.MONITOR_STARTED -> stateMachine.handleEvent(event)
            Event.DEACTIVATE -> stateMachine.handleEvent(event)
            Event.HEARTBEAT -> updateState()
        }

    }

    /**
     * Picks the event from preferences: not opted in sends DEACTIVATE, opted in with heartbeat
     * sends HEARTBEAT, otherwise ACTIVATE; e.g. sendHeartbeat while opted in with heartbeat off
     * moves INACTIVE to STARTING.
     */
    private fun updateState() {
        if (isOptedIn)
            if (isHeartbeatEnabled) {
                stateMachine.handleEvent(Event.HEARTBEAT)
            } else {
                stateMachine.handleEvent(Event.ACTIVATE)
            }
        else {
            stateMachine.handleEvent(Event.DEACTIVATE)
        }
    }

    val state: LifecycleStateMachine.State
        get() = stateMachine.currentState

    /**
     * STARTING and HEARTBEAT count as active along with ACTIVE.
     */
    val isActive: Boolean
        get() = stateMachine.currentState.let { it != State.UNKNOWN && it != State.INACTIVE }

    fun addListener(listener: LifecycleStateMachine.Listener) {
        stateMachine.addListener(
            listener
        )
    }

    fun removeListener(listener: LifecycleStateMachine.Listener) {
        stateMachine.removeListener(listener)
    }

}
