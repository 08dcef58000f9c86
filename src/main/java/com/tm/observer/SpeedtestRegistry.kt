/*
 * Tracks active speed tests, each with an expiry time, and tells StateListeners when the first
 * test arrives and when the last one leaves. Expiry is the current time plus the test's timeout.
 * removeExpired drops entries that are past due and reports whether any remain.
 */
package com.tm.observer

import com.tm.apis.TimeSource
import com.tm.speedtest.Speedometer

class SpeedtestRegistry {

    private val expiryByTest = LinkedHashMap<Speedometer, Long>()
    private val listeners = ArrayList<StateListener>()

    private fun expiryTimeFor(speedometer: Speedometer): Long {
        val timeoutSec = speedometer.timeoutSeconds()
        // Timeout seconds become milliseconds: a 30 s timeout registered at 1,000,000 ms expires
        // at 1,030,000 ms.
        return TimeSource.currentTimeMillis() + timeoutSec * 1000
    }

    fun register(speedometer: Speedometer) {
        expiryByTest[speedometer] = expiryTimeFor(speedometer)
        // onConnect fires whenever the map holds exactly one test after the put, and that includes
        // re-registering the only test.
        if (expiryByTest.size == 1) {
            synchronized(listeners) {
                for (listener in listeners) {
                    listener.onConnect()
                }
            }
        }
    }

    fun unregister(speedometer: Speedometer) {
        expiryByTest.remove(speedometer)
        if (expiryByTest.isEmpty()) {
            synchronized(listeners) {
                for (listener in listeners) {
                    listener.onDisconnect()
                }
            }
        }
    }

    @Synchronized
    fun addListener(listener: StateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun clear() {
        listeners.clear()
        expiryByTest.clear()
    }

    fun removeExpired(): Boolean {
        val long = TimeSource.currentTimeMillis()
        // An entry whose expiry equals the current time is kept. Removing entries here sends no
        // onDisconnect, even if it empties the map.
        expiryByTest.entries.removeAll { it.value < long }
        return expiryByTest.isNotEmpty()
    }
}
