/*
 * Supplies an ObserverHandle for channel-config listeners that does nothing: adding, removing and
 * clearing have no effect, and the listener list is always empty.
 */
package com.tm.observer

object EmptyObservableFactory {

    fun create(): ObserverHandle<ChannelConfigListener> = EmptyObservable()

    private class EmptyObservable : ObserverHandle<ChannelConfigListener> {
        override fun getListeners(): List<ChannelConfigListener> = emptyList()
        override fun addListener(listener: ChannelConfigListener) = Unit
        override fun removeListener(listener: ChannelConfigListener) = Unit
        override fun clearListeners() = Unit
    }
}
