package com.lanberio.runtime.interfaces

import android.content.Context
import android.telephony.ims.ImsMmTelManager
import android.telephony.ims.RegistrationManager
import java.util.concurrent.Executor

interface CallInfoProvider {
    fun isAdvancedCallingSettingEnabled(): Boolean
    fun isCrossSimCallingEnabled(): Boolean
    fun isVoWiFiSettingEnabled(): Boolean
    fun isTtyOverVolteEnabled(): Boolean
    fun getVoWiFiModeSetting(): Int
    fun isVtSettingEnabled(): Boolean
    fun isVoWiFiRoamingSettingEnabled(): Boolean
    fun registerRegistrationCallback(executor: Executor, callback: RegistrationManager.RegistrationCallback)
    fun unregisterRegistrationCallback(callback: RegistrationManager.RegistrationCallback)
    fun registerCapabilityCallback(executor: Executor, callback: ImsMmTelManager.CapabilityCallback)
    fun unregisterCapabilityCallback(callback: ImsMmTelManager.CapabilityCallback)
    /**
     * A provider bound to the given subscription.
     */
    fun forSubscription(context: Context, subId: Int): CallInfoProvider
}
