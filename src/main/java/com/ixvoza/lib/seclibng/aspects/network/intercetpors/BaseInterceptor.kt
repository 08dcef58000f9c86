/*
 * Common base for the network interceptors: subclasses give a log tag, use isDownloadingAnImage to
 * pass static assets through untracked, and hand each tracked request to logNetworkEvent. That
 * method logs the event as JSON and sends it as a channel event, and both steps are skipped when
 * ComponentsProvider.getInstance() returns null.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.ixvoza.lib.seclibng.aspects.network.intercetpors

import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import com.ixvoza.lib.seclibng.utils.moshi

public abstract class BaseInterceptor {
    abstract fun getTAG(): String

    protected fun logNetworkEvent(eventDescription: NetworkEventDescription) {
        ComponentsProvider.getInstance()?.logVerbose(
            getTAG(),
            moshi().adapter<NetworkEventDescription>().toJson(eventDescription)
        )

        ComponentsProvider.getInstance()?.sendEvent(
            ChannelEvent.NetworkEvent(
                eventDescription
            )
        )
    }

    protected fun isDownloadingAnImage(contentType: String?, url: String): Boolean {
        var url = url
        // A trailing slash is dropped first, so "/logo.png/" still matches ".png".
        if (url.endsWith("/")) {
            url = StringBuilder(url.substring(0, url.length - 1))
                .toString()
        }
        // An image content type, or a script, stylesheet or image extension on the URL, marks the
        // request as an asset.
        return (!contentType.isNullOrEmpty() && contentType!!.startsWith("image")) || url.endsWith(
            ".jpg"
        ) || url.endsWith(".png") || url.endsWith(".js") || url.endsWith(".css") || url.endsWith(
            ".jpeg"
        ) || url.endsWith(".gif")
    }
}
