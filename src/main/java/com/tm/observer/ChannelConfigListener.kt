/*
 * Receives the list of physical channel configuration records for a subscription.
 */
package com.tm.observer

import com.tm.signal.PhysicalChannelConfigRecord

interface ChannelConfigListener {
    fun onChannelConfigChanged(channelConfigs: List<PhysicalChannelConfigRecord>, subscriptionId: Int)
}
