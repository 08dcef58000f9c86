package com.tm.observer

/**
 * Base class to register [Listener] and get informed on certain events via [ObservableBase]
 */
abstract class ObservableBase<Listener> : ObserverHandle<Listener> {

    var logTag: String = "RO.OBSERVABLE.${this::class.java.simpleName}"

    private val listeners = ArrayList<Listener>()

    /**
     * Adds a listener [Listener] for events on the [ObservableBase]. Listener will not be added multiple times.
     *
     * @param listener Listener to be added
     */
    @Synchronized
    override fun addListener(listener: Listener) {
        // The first listener starts the underlying source before it is stored, so startListening
        // runs on each empty-to-non-empty change.
        if (listenerCount() == 0) {
            startListening()
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removes a specific listener [Listener] from the [ObservableBase]
     *
     * @param listener Listener to be removed
     */
    @Synchronized
    override fun removeListener(listener: Listener) {
        listeners.remove(listener)

        // Removing an unknown listener while already empty still calls stopListening.
        if (listenerCount() == 0) {
            stopListening()
        }
    }

    @Synchronized
    override fun clearListeners() {
        listeners.clear()
        // stopListening runs even when no listeners were registered.
        stopListening()
    }

    /**
     * Gets the number of listeners of this ObservableBase
     *
     * @return Number of listeners of [ObservableBase]
     */
    @Synchronized
    fun listenerCount() = listeners.size

    /**
     * Returns a copy so callers can iterate while listeners are added or removed.
     */
    @Synchronized
    override fun getListeners(): List<Listener> = ArrayList(listeners)

    /**
     * Starts the listening on events
     */
    abstract fun startListening()

    /**
     * Stops the listening on events
     */
    abstract fun stopListening()
}
