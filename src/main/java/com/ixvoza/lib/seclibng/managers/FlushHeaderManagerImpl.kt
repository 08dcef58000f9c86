/*
 * Each getter queries system services, resources, build constants or package info anew, and the
 * telephony and connectivity managers are looked up on every access instead of being held. The
 * install id is the one shared value: it comes from a MutableStateFlow that the caller owns and
 * updates, and it is read here without waiting. getSubjectRegion and getCarrierName answer null
 * instead of "NA" when nothing is known. getNetworkTypeName mirrors getNetworkBearer and
 * getSubjectId mirrors getInstallId, so each pair always reports the same value.
 */
package com.ixvoza.lib.seclibng.managers

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.ixvoza.lib.seclibng.SecLib
import com.ixvoza.lib.seclibng.interfaces.FlushHeaderManager
import com.ixvoza.lib.seclibng.utils.CrashUtilsJava
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads the flush headers from the device each time they are asked for, so a change of network,
 * orientation or locale shows in the next flush. Values that cannot be read are "NA".
 */
internal class FlushHeaderManagerImpl(
    private val application: Application,
    private val installIdStateFlow: MutableStateFlow<String?>
) : FlushHeaderManager {

    private val telephonyManager: TelephonyManager?
        get() = application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    private val connectivityManager: ConnectivityManager?
        get() = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** networkOperator is MCC followed by MNC, e.g. "27601": MCC "276", MNC "01". */
    private fun networkOperator(): String? =
        try {
            // Strings of three characters or fewer are dropped, so substring(3) in getMnc always
            // has digits left. For example, "310260" gives MCC "310" and MNC "260", while an empty
            // operator gives "NA" for both.
            telephonyManager?.networkOperator?.takeIf { it.length > 3 }
        } catch (e: Exception) {
            // Any exception while reading the operator counts as unknown.
            null
        }

    override fun getMcc(): String = networkOperator()?.substring(0, 3) ?: NA

    override fun getMnc(): String = networkOperator()?.substring(3) ?: NA

    override fun getNetworkBearer(): String {
        val capabilities = try {
            // Only the active network's capabilities are read; with no active network the result
            // is null and the header is "NA".
            connectivityManager?.let { it.getNetworkCapabilities(it.activeNetwork) }
        } catch (e: Exception) {
            null
        } ?: return NA
        return when {
            // The transports are checked in this order, so a network with both Wi-Fi and cellular
            // transports reports WiFi; any other transport gives "NA".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> NA
        }
    }

    /**
     * Anything other than landscape, including an undefined orientation, is reported as portrait.
     */
    private fun orientationPrefix(): String =
        if (application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape"
        else "portrait"

    /**
     * The current display metrics in pixels with the orientation in front, e.g. "portrait:2400".
     */
    override fun getHeight(): String =
        "${orientationPrefix()}:${application.resources.displayMetrics.heightPixels}"

    override fun getWidth(): String =
        "${orientationPrefix()}:${application.resources.displayMetrics.widthPixels}"

    override fun getSubjectRegion(): String? =
        try {
            // An empty ISO code becomes null, so no empty region is sent.
            telephonyManager?.simCountryIso?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }

    /**
     * The API level as a number, e.g. "34", not the release name.
     */
    override fun getOsVersion(): String = "${Build.VERSION.SDK_INT}"

    override fun getOsName(): String = "android"

    /** The version of this library, as its jar manifest states it. */
    override fun getTracesourceVersion(): String =
        SecLib::class.java.`package`?.implementationVersion ?: NA

    override fun getUserAgent(): String = System.getProperty("http.agent") ?: NA

    override fun getNetworkTypeName(): String = getNetworkBearer()

    /**
     * Locale.toString form, language and country joined by an underscore, e.g. "en_US".
     */
    override fun getLocale(): String = Locale.getDefault().toString()

    /** The version name of the app that uses this library. */
    override fun getClientVersion(): String =
        try {
            // A package with no version name also gives "NA".
            application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: NA
        } catch (e: PackageManager.NameNotFoundException) {
            NA
        }

    override fun getApplicationName(): String =
        try {
            // If loading the label fails for any reason, the package name is used instead of "NA".
            application.applicationInfo.loadLabel(application.packageManager).toString()
        } catch (e: Exception) {
            application.packageName
        }

    /** The subject id is the install id (see StorageManager.getInstallId). */
    override fun getSubjectId(): String = getInstallId()

    /**
     * Read without waiting: the header is "NA" until the flow holds an id, and flushes after that
     * carry the new value.
     */
    override fun getInstallId(): String = installIdStateFlow.value ?: NA

    /**
     * The same level as getOsVersion with "Android " in front, e.g. "Android 34".
     */
    override fun getPlatform(): String = "Android ${Build.VERSION.SDK_INT}"

    override fun getCarrierName(): String? =
        try {
            telephonyManager?.networkOperatorName?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }

    override fun getCpuInfo(): Map<String, String> =
        try {
            // A failure to read the CPU file becomes an empty map, so building the headers does
            // not fail because of it.
            CrashUtilsJava.getCPUInfo()
        } catch (e: Exception) {
            emptyMap()
        }

    private companion object {
        const val NA = "NA"
    }
}
