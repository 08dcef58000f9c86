/*
 * Declares start and stop callbacks, plus a Java-static attach entry point.
 */
package com.tm.observer

interface LifecycleListener {

    fun onStart()

    fun onStop()

    object LifecycleListeners {
        @JvmStatic
        fun attach(listener: LifecycleListener) {
        }
    }
}
