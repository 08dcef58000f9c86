/*
 * Keeps push-related identifiers as Base64-encoded strings in preferences, exposed as properties
 * plus deprecated setter functions for older callers.
 */
package com.tm.prefs.local

import kotlin.jvm.JvmStatic

/**
 * Class to handle push functionality
 */
internal object PushPreferences {
    private val channelIdPref = EncodedStringPref("KEY_UA_CHANNEL_ID", "")
    @JvmStatic
    var channelId by channelIdPref

    private val namedUserPref = EncodedStringPref("KEY_UA_NAMED_USER", "")
    @JvmStatic
    var namedUser by namedUserPref

    private val instanceIdPref = EncodedStringPref("KEY_FCM_INSTANCE_ID", "")
    @JvmStatic
    var instanceId by instanceIdPref

    /**
     * Resets the channel ID and the named user, but leaves the instance ID stored.
     */
    fun clear() {
        channelId = ""
        namedUser = ""
    }

    /**
     * Each legacy setter writes through the same encoded delegate as its property, so both paths
     * store identical data.
     */
    @Deprecated(message = "Use setter instead", replaceWith = ReplaceWith("PushPreferences.channelId = channelId"))
    @JvmStatic
    internal fun setChannelIdLegacy(channelId: String) {
        this.channelId = channelId
    }

    @Deprecated(message = "Use setter instead", replaceWith = ReplaceWith("PushPreferences.namedUser = namedUser"))
    @JvmStatic
    internal fun setNamedUserLegacy(namedUser: String) {
        this.namedUser = namedUser
    }

    @Deprecated(message = "Use setter instead", replaceWith = ReplaceWith("PushPreferences.instanceId = instanceId"))
    @JvmStatic
    internal fun setInstanceIdLegacy(instanceId: String) {
        this.instanceId = instanceId
    }
}
