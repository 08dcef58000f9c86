/*
 * Implements a table-driven state machine: a Builder registers one StateNode per State with
 * per-event edges, and handleEvent follows the edge for an event and notifies listeners. An event
 * with no edge from the current state leaves the state unchanged and triggers onIdle instead.
 * create wires the lifecycle table used by LifecycleHandler, starting in UNKNOWN.
 */
package com.tm.lifecycle

import java.util.Collections
import java.util.EnumMap

class LifecycleStateMachine {

    /**
     * Iterating this synchronized list still needs its lock, which snapshotListeners takes.
     */
    private val listeners = Collections.synchronizedList(mutableListOf<Listener>())

    private lateinit var currentNode: StateNode

    val currentState: State
        get() = currentNode.state

    /**
     * Leaves onStateExited abstract, so subclasses implement only that callback.
     */
    abstract class NoOpListener : Listener {
        override fun onStateEntered(state: State) {}
        override fun onIdle() {}
    }

    interface Listener {

        fun onStateEntered(state: State)

        fun onStateExited(state: State)

        fun onIdle()
    }

    class Builder(initialState: State, private val defaultListener: Listener) {

        /**
         * getOrPut keeps one node per State, so edges added in separate calls share nodes; the
         * initial node is seeded here so its outgoing edges attach to it.
         */
        private val nodes = EnumMap<State, StateNode>(State::class.java)
        private val initialNode = StateNode(initialState)

        init {
            nodes[initialState] = initialNode
        }

        /**
         * Adding the same source and event again replaces the earlier destination.
         */
        fun addTransition(from: State, event: Event, to: State): Builder {
            val _from = nodes.getOrPut(from) { StateNode(from) }
            val _to = nodes.getOrPut(to) { StateNode(to) }
            _from.addTransition(event, _to)
            return this
        }

        fun build(): LifecycleStateMachine {
            val stateMachine = LifecycleStateMachine()
            stateMachine.currentNode = initialNode
            stateMachine.listeners.add(defaultListener)
            return stateMachine
        }
    }

    companion object {

        /**
         * From STARTING only MONITOR_STARTED is defined, so ACTIVATE or DEACTIVATE there only
         * raise onIdle; e.g. UNKNOWN plus ACTIVATE gives STARTING, then MONITOR_STARTED gives
         * ACTIVE.
         */
        @JvmStatic
        fun create(listener: Listener) = Builder(
            State.UNKNOWN, listener
        ).addTransition(
            State.UNKNOWN, Event.ACTIVATE, State.STARTING
        ).addTransition(
            State.UNKNOWN, Event.DEACTIVATE, State.INACTIVE
        ).addTransition(
            State.UNKNOWN, Event.HEARTBEAT, State.HEARTBEAT
        ).addTransition(
            State.INACTIVE, Event.ACTIVATE, State.STARTING
        ).addTransition(
            State.INACTIVE, Event.HEARTBEAT, State.HEARTBEAT
        ).addTransition(
            State.ACTIVE, Event.DEACTIVATE, State.INACTIVE
        ).addTransition(
            State.ACTIVE, Event.HEARTBEAT, State.HEARTBEAT
        ).addTransition(
            State.STARTING, Event.MONITOR_STARTED, State.ACTIVE
        ).addTransition(
            State.HEARTBEAT, Event.DEACTIVATE, State.INACTIVE
        ).addTransition(
            State.HEARTBEAT, Event.ACTIVATE, State.STARTING
        ).addTransition(
            State.HEARTBEAT, Event.HEARTBEAT, State.HEARTBEAT
        ).build()
    }

    /**
     * Calls are serialized, and listeners run while the lock is held.
     */
    @Synchronized
    fun handleEvent(eventType: Event) {
        val newNode = currentNode.getTransition(eventType) ?: run {
            notifyIdle()
            return
        }
        // onStateEntered receives the state being left and onStateExited, after the switch, the
        // state just reached; the activation listeners depend on the latter.
        notifyStateEntered(currentNode.state)
        currentNode = newNode
        notifyStateExited(currentNode.state)
    }

    private fun notifyStateExited(state: State) {
        snapshotListeners().forEach { listener ->
            listener.onStateExited(state)
        }
    }

    private fun notifyStateEntered(state: State) {
        snapshotListeners().forEach { listener ->
            listener.onStateEntered(state)
        }
    }

    private fun notifyIdle() {
        snapshotListeners().forEach { listener ->
            listener.onIdle()
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /**
     * Iterating a copy lets listeners add or remove themselves during a callback.
     */
    private fun snapshotListeners() = synchronized(listeners) { listeners.toList() }

    class StateNode(val state: State) {

        private val transitions: MutableMap<Event, StateNode> = EnumMap(Event::class.java)

        fun getTransition(eventType: Event) = transitions[eventType]

        fun addTransition(eventType: Event, destination: StateNode) {
            transitions[eventType] = destination
        }
    }

    enum class State {
        UNKNOWN,
        STARTING,
        ACTIVE,
        INACTIVE,
        HEARTBEAT
    }

    enum class Event {
        ACTIVATE,
        MONITOR_STARTED,
        DEACTIVATE,
        HEARTBEAT
    }

}
