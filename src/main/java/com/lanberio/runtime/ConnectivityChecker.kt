/*
 * Wraps the system connectivity service behind NetworkProvider. Most queries pass a minimum API
 * level and a fallback value (null, an empty array or UNKNOWN) to the SDK helpers. The manager is
 * fetched lazily on the first call and shared by every member. Two values come through reflection,
 * and any failure is reported to TmCoreMediator: the mobile-data flag, and the tethered interface
 * names at API 23 or below. Registering and unregistering a callback use the same API N gate.
 */
package com.lanberio.runtime

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.interfaces.NetworkProvider
import com.tm.util.getIfSdkAtLeast
import com.tm.util.isSdkAtMost
import com.tm.util.runIfSdkAtLeast

class ConnectivityChecker(private val context: Context) : NetworkProvider {
	private val connectivityManagerLazy: Lazy<ConnectivityManager?> = lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
	private val connectivityManager: ConnectivityManager? by connectivityManagerLazy

	override fun getNetworkInfo(network: Network): NetworkInfo? {
		return connectivityManager?.getIfSdkAtLeast(21, null) {
			getNetworkInfo(network)
		}
	}

	override fun getAllNetworks(): Array<Network> {
		return connectivityManager.getIfSdkAtLeast(21, emptyArray()) {
			allNetworks
		}
	}

	// 1 if mobile data is enabled, 0 if not, -1 if it cannot be determined
	@Deprecated("since API 26, use {@link TelephonyManager#isDataEnabled()}\n    for compatibility use {@link NetworkAPI#getMobileDataEnabledCompat()}")
	override val networkType: Int
		get() {
			// getMobileDataEnabled is looked up by name through reflection. Any failure, including
			// a missing method or a non-Boolean result, is reported and falls through to the -1 at
			// the end, as a missing manager does.
			connectivityManager?.apply {
				try {
					val method = ConnectivityManager::class.java.getMethod("getMobileDataEnabled")
					val invoke = method.invoke(this)
					return if (invoke as Boolean) 1 else 0
				} catch (e: Exception) {
					TmCoreMediator.reportException(e)
				}
			}
			return -1
		}

	override val isConnected: Boolean
		get() {
			// Returns the connection state of the active network; false when no manager or network is held.
			return connectivityManager?.activeNetworkInfo?.isConnected ?: false
		}

	/**
	 * The raw restrictBackgroundStatus code goes through fromCode, so a code it does not recognise
	 * becomes UNKNOWN, the same value passed as the fallback.
	 */
	override fun getDataSaverState(): DataSaverState {
		return connectivityManager.getIfSdkAtLeast(Build.VERSION_CODES.N, DataSaverState.UNKNOWN) {
			DataSaverState.fromCode(restrictBackgroundStatus)
		}
	}

	/**
	 * This call has no SDK gate; it yields null when there is no manager or no active network.
	 */
	override fun getActiveNetworkInfo(): NetworkInfo? {
		return connectivityManager?.activeNetworkInfo
	}

	override fun getActiveNetwork(): Network? {
		return connectivityManager.getIfSdkAtLeast(23, null) {
			activeNetwork
		}
	}

	/**
	 * Reflection on getTetheredIfaces is tried only at API 23 or below. On newer levels, or after
	 * a reported failure, the empty array is returned.
	 */
	override fun getInterfaceNames(): Array<String> {
		var interfaceNames: Array<String> = emptyArray()
		if (isSdkAtMost(23)) {
			try {
				val tetheredIfaces = ConnectivityManager::class.java.getMethod("getTetheredIfaces")
				interfaceNames = tetheredIfaces.invoke(connectivityManager) as Array<String>
			} catch (e: Throwable) {
				TmCoreMediator.reportException(e)
			}
		}
		return interfaceNames
	}

	override fun getLinkProperties(network: Network): LinkProperties? {
		return connectivityManager?.getIfSdkAtLeast(21, null) {
			getLinkProperties(network)
		}
	}

	override fun getNetworkCapabilities(network: Network): NetworkCapabilities? {
		return connectivityManager?.getIfSdkAtLeast(21, null) {
			getNetworkCapabilities(network)
		}
	}

	/**
	 * Only the default network is followed, through registerDefaultNetworkCallback, gated at API
	 * N.
	 */
	override fun registerNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
		connectivityManager.runIfSdkAtLeast(Build.VERSION_CODES.N) {
			registerDefaultNetworkCallback(networkCallback)
		}
	}

	/**
	 * Takes the same callback object that was given to registerNetworkCallback, under the same API
	 * N gate.
	 */
	override fun unregisterNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
		connectivityManager.runIfSdkAtLeast(Build.VERSION_CODES.N) {
			unregisterNetworkCallback(networkCallback)
		}
	}

	/**
	 * UNKNOWN stands for both the below-N fallback and any status code that fromCode does not map.
	 */
	enum class DataSaverState(val code: Int) {
		UNKNOWN(
			0
		),
		DISABLED(
			ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED
		),
		WHITELISTED(
			ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED
		),
		ENABLED(
			ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
		);

		companion object {
			/**
			 * For example, RESTRICT_BACKGROUND_STATUS_ENABLED maps to ENABLED, while any value
			 * outside the three platform constants maps to UNKNOWN.
			 */
			fun fromCode(x: Int): DataSaverState = when (x) {
				ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> DISABLED
				ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> ENABLED
				ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> WHITELISTED
				else -> UNKNOWN
			}
		}
	}


}
