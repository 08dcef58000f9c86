/*
 * Finds a device location and derives a country code from it, falling back to the SIM's country
 * code when no location or geocoding result is available. getBestLocation checks location
 * permissions first. It then compares the tracker's last fix with the newest last-known fix from
 * the usable providers, using isBetterLocation as the judge. isProviderUsable decides which
 * providers count under the granted permissions, so every path to a location depends on the
 * permission state. getProviderCode and getLocationAgeSeconds reduce a fix to a compact provider
 * code and an age in seconds.
 */
package com.tm.apis

import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.ServiceRegistry
import kotlin.math.abs

object LocationUtils {
    // Get the current countrycode: first check if we have a location and geocode it
    //  otherwise use the SIM information
    @JvmStatic
    fun getCurrentCountryCode(): String {
        // countryCode stays null when there is no location, geocoding throws, the geocoder returns
        // a null or empty list, or the address lacks a country code; each of these cases ends in
        // the SIM fallback on return.
        var countryCode: String? = null
        getBestLocation()?.let {
            val latitude = it.latitude
            val longitude = it.longitude
            try {
                val geoCoder = Geocoder(TmCoreMediator.getApplicationContext())
                // Asks for at most one address; firstOrNull turns an empty list into null instead
                // of throwing.
                val result = geoCoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
                countryCode = result?.countryCode
            } catch (e: Exception) {
                // geocoding failed, fall back below
            }
        }
        return countryCode ?: ServiceRegistry.dataSimInfo.countryCode
    }

    @JvmStatic
    fun getProviderCode(location: Location): Byte = when (location.provider) {
        // Null provider is 1, network 2, gps 3, passive 4, fused 5, and any other provider name 0.
        null -> 1
        LocationManager.NETWORK_PROVIDER -> 2
        LocationManager.GPS_PROVIDER -> 3
        LocationManager.PASSIVE_PROVIDER -> 4
        LocationManager.FUSED_PROVIDER -> 5
        else -> 0
    }.toByte()

    @JvmStatic
    fun getBestLocation(): Location? {
        val permState = TmCoreMediator.getPermissionState()
        // With none of the three permissions granted, no source is consulted and the result is
        // null.
        if (!(permState.hasGps() || permState.hasNetwork() || permState.hasPassive())) {
            return null
        }

        var current = TmCoreMediator.getLocationService().tracker?.lastLocation
        var latest = getLatestStoredLocation()
        // The tracker's fix is returned only when isBetterLocation prefers it; on a tie, or when
        // both are null, the stored fix (possibly null) is returned.
        if (isBetterLocation(current, latest)) {
            return current
        } else {
            return latest
        }
    }

    private fun getLatestStoredLocation(): Location? {
        // Takes the last known fix of each provider that isProviderUsable accepts, skips providers
        // without one, and keeps the fix with the largest time; with no usable fix the result is
        // null.
        return ServiceRegistry.locationProvider
            .providers
            .filter {
                isProviderUsable(it)
            }.mapNotNull {
                ServiceRegistry.locationProvider.getLastKnownLocation(it)
            }.maxByOrNull {
                it.time
            }
    }

    @JvmStatic
    fun getLocationAgeSeconds(location: Location?): Long {
        return if (location == null) {
            0L
        } else {
            // abs makes a fix stamped in the future count as aged too, and integer division
            // truncates: now 10_500 ms and time 4_000 ms give 6500 / 1000 = 6 seconds.
            abs(TimeSource.currentTimeMillis() - location.time) / 1000
        }
    }

    @JvmStatic
    fun isProviderUsable(provider: String?): Boolean {
        val permState = TmCoreMediator.getPermissionState()
        val hasGps = permState.hasGps()
        val hasNetwork = permState.hasNetwork()

        return when (provider) {
            // Null and passive need GPS or network permission, GPS and network each need their
            // own, and fused or unknown providers pass without any permission check.
            null -> hasGps || hasNetwork
            LocationManager.PASSIVE_PROVIDER -> hasGps || hasNetwork
            LocationManager.GPS_PROVIDER -> hasGps
            LocationManager.NETWORK_PROVIDER -> hasNetwork
            LocationManager.FUSED_PROVIDER -> true
            else -> true
        }
    }

    @JvmStatic
    fun isBetterLocation(location: Location?, currentBestLocation: Location?): Boolean {
        if (location == null && currentBestLocation == null)
            return false

        // A new location is always better than no location
        if (location != null && currentBestLocation == null) {
            return true
        }

        // A null location is never better than any location
        if (location == null && currentBestLocation != null) {
            return false
        }

        try {
            // Check whether the new location fix is newer or older (by more than two minutes)
            val timeDelta = location!!.time - currentBestLocation!!.time
            val isSignificantlyNewer = timeDelta > 120000
            val isSignificantlyOlder = timeDelta < -120000

            if (isSignificantlyNewer) {
                return true
            } else if (isSignificantlyOlder) {
                return false
            }

            // Check whether the new location fix is more or less accurate
            val accuracyDelta =
                ((location.accuracy - currentBestLocation.accuracy) / 4).toInt()
            val locationHasAccuracy =
                location.hasAccuracy() && location.accuracy > 0
            val currentBestLocationHasAccuracy =
                currentBestLocation.hasAccuracy() && currentBestLocation.accuracy > 0
            // An accuracy of zero counts as missing; with neither having one the newer fix wins,
            // with only one having one that one wins.
            if (!locationHasAccuracy && !currentBestLocationHasAccuracy) {
                return timeDelta > 0
            }
            if (locationHasAccuracy && !currentBestLocationHasAccuracy) {
                return true
            } else if (!locationHasAccuracy && currentBestLocationHasAccuracy) {
                return false
            }

            // Determine location quality using a combination of timeliness and accuracy
            return accuracyDelta < 0 || accuracyDelta == 0 && timeDelta > 0
        } catch (ex: Exception) {
            // Any exception is reported and falls through to false, keeping the current best
            // location.
            TmCoreMediator.reportException(ex)
        }

        return false
    }
}
