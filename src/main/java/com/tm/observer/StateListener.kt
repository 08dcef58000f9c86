/*
 * Declares connect and disconnect callbacks, plus a Java-static attach entry point.
 */
package com.tm.observer

interface StateListener {

    fun onConnect()

    fun onDisconnect()

    object StateListeners {
        @JvmStatic
        fun attach(listener: StateListener) {
        }
    }
}
