/*
 * Reads IMS MmTel settings and registers or unregisters IMS callbacks for one subscription, behind
 * the CallInfoProvider interface. Every method first fetches the lazily created ImsMmTelManager.
 * It then passes that manager to getIf or runIf, along with an SDK-level and feature condition, a
 * fallback value for queries, and the platform call as the block. The manager is only built on R
 * or later with a valid subscription ID. forSubscription returns a fresh instance for another ID
 * instead of retargeting this one.
 */
package com.lanberio.runtime

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.ims.ImsManager
import android.telephony.ims.ImsMmTelManager
import android.telephony.ims.RegistrationManager
import com.lanberio.runtime.interfaces.CallInfoProvider
import com.tm.util.getIf
import com.tm.util.isFeatureEnabled
import com.tm.util.isSdkAtLeast
import com.tm.util.runIf
import java.util.concurrent.Executor

class ImsSettingsWrapper(
    private val context: Context,
    private val subscriptionId: Int = -1
) : CallInfoProvider {

    /**
     * Stays null until a creation attempt succeeds, so a skipped or failed attempt is tried again
     * on the next call.
     */
    private var mmTelManager: ImsMmTelManager? = null

    private fun getMmTelManager(): ImsMmTelManager? {
        // With the default subscriptionId of -1, which SubscriptionManager treats as invalid, this
        // check fails and the instance never gets a manager.
        if (mmTelManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SubscriptionManager.isValidSubscriptionId(subscriptionId)) {
            mmTelManager = createMmTelManager(subscriptionId)
        }
        return mmTelManager
    }

    override fun isAdvancedCallingSettingEnabled(): Boolean {
        val tm = getMmTelManager()
        return tm.getIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled(), false) {
            isAdvancedCallingSettingEnabled()
        }
    }

    override fun isCrossSimCallingEnabled(): Boolean {
        val tm = getMmTelManager()
        // Cross-SIM calling is gated on S rather than R, the API level at which ImsMmTelManager
        // added this query.
        return tm.getIf(isSdkAtLeast(Build.VERSION_CODES.S) && isFeatureEnabled(), false) {
            isCrossSimCallingEnabled()
        }
    }

    override fun isVoWiFiSettingEnabled(): Boolean {
        val tm = getMmTelManager()
        return tm.getIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled(), false) {
            isVoWiFiSettingEnabled()
        }
    }

    override fun isTtyOverVolteEnabled(): Boolean {
        val tm = getMmTelManager()
        return tm.getIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled(), false) {
            isTtyOverVolteEnabled()
        }
    }

    override fun getVoWiFiModeSetting(): Int {
        val tm = getMmTelManager()
        // The fallback is -1 here, not false, because the mode setting is an Int.
        return tm.getIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled(), -1) {
            getVoWiFiModeSetting()
        }
    }

    override fun isVtSettingEnabled(): Boolean {
        val tm = getMmTelManager()
        return tm.getIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled(), false) {
            isVtSettingEnabled()
        }
    }

    override fun isVoWiFiRoamingSettingEnabled(): Boolean {
        val tm = getMmTelManager()
        return tm.getIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled(), false) {
            isVoWiFiRoamingSettingEnabled()
        }
    }

    override fun registerRegistrationCallback(executor: Executor, callback: RegistrationManager.RegistrationCallback) {
        val tm = getMmTelManager()
        // Registration uses the same R and feature gate as the setting queries and has no
        // fallback, since nothing is returned.
        tm.runIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled()) {
            registerImsRegistrationCallback(executor, callback)
        }
    }

    override fun unregisterRegistrationCallback(callback: RegistrationManager.RegistrationCallback) {
        val tm = getMmTelManager()
        tm.runIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled()) {
            unregisterImsRegistrationCallback(callback)
        }
    }

    override fun registerCapabilityCallback(executor: Executor, callback: ImsMmTelManager.CapabilityCallback) {
        val tm = getMmTelManager()
        tm.runIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled()) {
            registerMmTelCapabilityCallback(executor, callback)
        }
    }

    override fun unregisterCapabilityCallback(callback: ImsMmTelManager.CapabilityCallback) {
        val tm = getMmTelManager()
        tm.runIf(isSdkAtLeast(Build.VERSION_CODES.R) && isFeatureEnabled()) {
            unregisterMmTelCapabilityCallback(callback)
        }
    }

    /**
     * Uses the passed context, not this instance's one, and the new wrapper keeps its own manager
     * cache.
     */
    override fun forSubscription(context: Context, subId: Int): ImsSettingsWrapper {
        return ImsSettingsWrapper(context, subId)
    }

    private fun createMmTelManager(subscriptionId: Int): ImsMmTelManager? {
        // Any exception from the service lookup or from getImsMmTelManager is reported through
        // TmCoreMediator and turned into null, so getMmTelManager tries again later.
        return try {
            val imsMgr: ImsManager = context.getSystemService(Context.TELEPHONY_IMS_SERVICE) as ImsManager
            imsMgr.getImsMmTelManager(subscriptionId)
        } catch (e: Exception) {
            com.tm.monitoring.TmCoreMediator.reportException(e)
            null
        }
    }
}
