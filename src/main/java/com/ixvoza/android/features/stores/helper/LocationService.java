/*
 * Receives fixes from the platform LocationManager as its LocationListener and forwards them to
 * one listener held in a static WeakReference. The listener, the application context, keepUpdating
 * and status are static, so every instance shares them, while locationManager and locationReceived
 * belong to one instance. When run, LocationTimeoutTask removes updates and, if its service got no
 * fix, marks status FAILED and reports error type 2.
 */
package com.ixvoza.android.features.stores.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class LocationService implements LocationListener
{

    public static LocationServiceStatus status;
    static WeakReference<LocationServiceListener> listener = null;
    private LocationManager locationManager;
    boolean locationReceived = false;
    private static Context appContext;
    private static boolean keepUpdating = false;

    public void stopUpdates(final Context context) {

        // A null context does nothing. On Android 6.0 and later, it returns without removing
        // updates only when both permissions are missing, so either one is enough to continue.
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }
    }



    @Override
    public void onLocationChanged(final Location location) {
        // Marks this instance as having a fix, which keeps its LocationTimeoutTask from reporting
        // failure.
        locationReceived = true;
        LocationServiceListener callback = listener != null ? listener.get() : null;
        if (callback != null) callback.onPlatformLocationFound(location);
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Updates are removed after a fix only when keepUpdating is true; otherwise they continue.
        if (keepUpdating) stopUpdates(appContext);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private static class LocationTimeoutTask implements Runnable {
        Context context;
        WeakReference listener;
        LocationService service;

        @Override
        public void run() {
            service.stopUpdates(context);
            // The null check uses this task's own listener field, but the error goes to the static
            // LocationService.listener, and locationReceived is read from this task's service
            // only.
            if (listener != null && !service.locationReceived) {
                status = LocationServiceStatus.LOCATION_SERVICE_STATUS_FAILED;
                LocationServiceListener target = LocationService.listener != null ? LocationService.listener.get() : null;
                if (target != null) {
                    target.onLocationError(2);
                }
            }
        }
    }

    public interface LocationServiceListener {

        void onPlatformLocationFound(Location location);
        void onLocationError(int type);
    }

    public interface LastKnownLocationServiceListener {
    }

    public enum LocationServiceStatus {
        LOCATION_SERVICE_STATUS_IDLE,
        LOCATION_SERVICE_STATUS_RUNNING,
        LOCATION_SERVICE_STATUS_FAILED,
        LOCATION_SERVICE_STATUS_SUCCESS
    }

}
