/*
 * Wraps either an Event or a NetworkEventDescription in one sealed type, each carrying an isCustom
 * flag that defaults to false.
 */
package com.ixvoza.lib.seclibng.utils

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.NetworkEventDescription

sealed class ChannelEvent {
    data class BaseEvent(val event: Event, val isCustom: Boolean = false) : ChannelEvent()
    data class NetworkEvent(val eventDescription: NetworkEventDescription, val isCustom: Boolean = false) : ChannelEvent()
}
