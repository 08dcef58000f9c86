package com.lanberio.runtime

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.lanberio.runtime.interfaces.LocationProvider

class LocationProviderWrapper(private val context: Context) : LocationProvider {
    private val locationManager: LocationManager? by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Like removeUpdates, and unlike the other methods here, this one is not gated on location
     * access.
     */
    override fun getAllProviders(): List<String> {
        return locationManager?.getAllProviders() ?: emptyList()
    }

    override fun isProviderEnabled(provider: String): Boolean {
        // While location access is disallowed, every provider reports as disabled, whatever the
        // system setting is.
        return if (com.tm.monitoring.TmCoreMediator.isLocationAccessAllowed()) {
            locationManager?.isProviderEnabled(provider) ?: false
        } else {
            false
        }
    }

    override fun getLastKnownLocation(provider: String): Location? {
        return if (com.tm.monitoring.TmCoreMediator.isLocationAccessAllowed()) {
            locationManager?.getLastKnownLocation(provider)
        } else {
            null
        }
    }

    override fun requestLocationUpdates(
        provider: String,
        minTime: Long,
        minDistance: Float,
        listener: LocationListener
    ) {
        // Without location access the request is dropped silently, so the listener gets neither
        // updates nor an error.
        if (com.tm.monitoring.TmCoreMediator.isLocationAccessAllowed()) {
            locationManager?.requestLocationUpdates(provider, minTime, minDistance, listener)
        }
    }

    /**
     * Not gated on location access: a listener registered while access was allowed is still
     * removed after it was withdrawn.
     */
    override fun removeUpdates(listener: LocationListener) {
        locationManager?.removeUpdates(listener)
    }
}
