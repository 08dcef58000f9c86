/*
 * State carries an int value, the form OptInPrefs stores it in.
 */
package com.tm.observer

/**
 * Watches whether the device is in use (screen on) or not.
 */
interface DeviceStateObserver {
    enum class State(val value: Int) { STATE_OFF(0), STATE_ON(1) }
}
