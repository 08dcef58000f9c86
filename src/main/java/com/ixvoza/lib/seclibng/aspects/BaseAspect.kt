package com.ixvoza.lib.seclibng.aspects

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent

abstract class BaseAspect {
    /**
     * The provider may be null, and then every member here falls back to false or does nothing.
     * It is looked up on each use, so an aspect made before SecLib is set up still reports once
     * it is.
     */
    private val provider: ComponentsProvider?
        get() = ComponentsProvider.getInstance()

    protected val smapiStatus: Boolean
        get() = provider?.getSMAPIStatus() ?: false

    protected val networkStatus: Boolean
        get() = provider?.getNetworkMonitoredStatus() ?: false

    protected fun logVerbose(tag: String, message: String) {
        provider?.logVerbose(tag, message)
    }

    protected fun logException(tag: String, message: String) {
        provider?.logException(tag, message)
    }

    protected fun sendEvent(event: Event) = provider?.sendEvent(ChannelEvent.BaseEvent(event))

    protected fun sendNetworkEvent(event: NetworkEventDescription) =
        provider?.sendEvent(ChannelEvent.NetworkEvent(event))

    protected fun isDownloadingAnImage(contentType: String?, url: String): Boolean {
        // An image content type wins outright. Otherwise the URL suffix decides, case-sensitively
        // and including any query string, so "a.png?x=1" is not matched.
        return if (!contentType.isNullOrEmpty() && contentType.startsWith("image")) {
            true
        } else url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".js") || url.endsWith(".css")
                || url.endsWith(".jpeg") || url.endsWith(".gif")
    }
}
