/*
 * Declares location access: list providers, check whether one is enabled, read its last known fix,
 * and start or stop updates with time and distance thresholds.
 */
package com.lanberio.runtime.interfaces

import android.location.Location
import android.location.LocationListener

interface LocationProvider {
    fun getAllProviders(): List<String>
    fun removeUpdates(listener: LocationListener)
    fun requestLocationUpdates(provider: String, minTimeMs: Long, minDistanceM: Float, listener: LocationListener)
    fun getLastKnownLocation(provider: String): Location?
    fun isProviderEnabled(provider: String): Boolean
}
