/*
 * Holds one SDK configuration: an untyped key-value map read through typed getters with defaults,
 * plus permission and speed-test sections kept as objects. A loader puts values by key, using
 * keyTypes to learn the type each key needs. Each getter casts the stored value and falls back to
 * its default when the key is missing or holds the wrong type. Permissions.parse fills the
 * permission section from JSON.
 */
package com.tm.configuration

import android.Manifest
import com.ixvoza.netperform.NetPerformContext
import com.tm.speedtest.SpeedTestConfig
import org.json.JSONObject

/**
 * The SDK's configuration: typed values under their keys (see keyTypes), plus the permission and
 * speed-test sections. A key that was not configured reads as its default.
 */
class TmConfiguration {

    enum class DataType { STRING, BOOLEAN, INT, LONG, DOUBLE, STRING_ARRAY }

    /**
     * Values must be stored with the exact type their getter casts to, because put does no
     * conversion.
     */
    private val values = HashMap<String, Any>()
    private val permissions = Permissions()
    private val stConfig = SpeedTestConfig()

    fun put(key: String, value: Any) {
        values[key] = value
    }

    fun permissions(): Permissions = permissions

    fun stConfig(): SpeedTestConfig = stConfig

    /**
     * as? T yields null for a missing key or a wrong type, so the default wins: put(KEY_CONFIG_ID,
     * 5) stores an Int, which is not a Long, so configId still reads -1.
     */
    private inline fun <reified T> get(key: String, default: T): T = values[key] as? T ?: default

    /**
     * Reads -1 when no id was put.
     */
    val configId: Long get() = get(KEY_CONFIG_ID, -1L)

    /** The SDK version prefix this configuration is written for. */
    val configSDKMatcher: String get() = get(KEY_SDK_MATCHER, "")

    /**
     * Not stored in the map; this is always the version compiled into NetPerformContext.
     */
    val sdkVersion: String get() = NetPerformContext.VERSION

    /** Names the SDK's preferences file, so each environment keeps its own values. */
    val sdkEnvironment: String get() = get(KEY_ENVIRONMENT, "netperform")

    /** Where the measurement messages are uploaded to; empty when not configured. */
    val transmissionUrl: String get() = get(KEY_TRANSMISSION_URL, "")

    /** Where updated configurations are fetched from. */
    val configLocation: String get() = get(KEY_CONFIG_LOCATION, "")

    fun isProductionConfig(): Boolean = get(KEY_PRODUCTION, false)

    /**
     * The only flag here that defaults to true: collection is on unless the key sets it to false.
     */
    fun isCollectionEnabled(): Boolean = get(KEY_COLLECTION, true)

    fun isAutoOptInEnabled(): Boolean = get(KEY_AUTO_OPT_IN, false)

    /** Whether the host app may add custom data to the measurement messages. */
    fun isCustomDataEnabled(): Boolean = get(KEY_CUSTOM_DATA, false)

    /** Whether the automatic speed tests may run. */
    fun isAutoTestEnabled(): Boolean = get(KEY_AUTO_TEST, false)

    /**
     * The permissions the configuration lets the SDK use; each configured key is a permission
     * name with 1 (allowed) or 0. Without the section every permission the SDK knows is allowed.
     */
    class Permissions {
        private val configured = HashMap<String, Boolean>()

        // Adds to what earlier calls stored, and later values overwrite earlier ones; optInt gives
        // 0 for a non-numeric value, so that permission counts as not allowed.
        fun parse(json: JSONObject) {
            json.keys().forEach { configured[it] = json.optInt(it) != 0 }
        }

        // A configured section whose values are all 0 gives an empty list, not the defaults:
        // {"a":1,"b":0} gives [a] and {"b":0} gives []; the order follows the HashMap and is not
        // fixed.
        fun getListedPermissions(): List<String> =
            if (configured.isEmpty()) DEFAULT_PERMISSIONS else configured.filterValues { it }.keys.toList()
    }

    companion object {
        const val KEY_CONFIG_ID = "core.config.id"
        const val KEY_SDK_MATCHER = "core.config.sdk"
        const val KEY_ENVIRONMENT = "core.config.env"
        const val KEY_CONFIG_LOCATION = "core.config.location"
        const val KEY_TRANSMISSION_URL = "core.transmission.url"
        const val KEY_PRODUCTION = "core.config.production"
        const val KEY_COLLECTION = "core.collection.enabled"
        const val KEY_AUTO_OPT_IN = "core.optin.auto"
        const val KEY_AUTO_TEST = "core.autotest.enabled"
        const val KEY_CUSTOM_DATA = "core.customdata.enabled"

        /**
         * Tells a loader the type each key must be put with, matching the defaults the getters
         * above fall back to.
         */
        @JvmField
        val keyTypes: Map<String, DataType> = mapOf(
            KEY_CONFIG_ID to DataType.LONG,
            KEY_SDK_MATCHER to DataType.STRING,
            KEY_ENVIRONMENT to DataType.STRING,
            KEY_CONFIG_LOCATION to DataType.STRING,
            KEY_TRANSMISSION_URL to DataType.STRING,
            KEY_PRODUCTION to DataType.BOOLEAN,
            KEY_COLLECTION to DataType.BOOLEAN,
            KEY_AUTO_OPT_IN to DataType.BOOLEAN,
            KEY_AUTO_TEST to DataType.BOOLEAN,
            KEY_CUSTOM_DATA to DataType.BOOLEAN
        )

        private val DEFAULT_PERMISSIONS = listOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PACKAGE_USAGE_STATS
        )
    }
}
