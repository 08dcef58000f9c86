package com.ixvoza.android.features.stores.helper;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Timeout task. It stops updates, then marks the status FAILED and reports error type 2, but only
 * if no fix arrived.
 */
class LocationService$1 implements Runnable {
    Context context;
    WeakReference listener;
    LocationService service;

    @Override
    public void run() {
        service.stopUpdates(context);
        // The runnable's own listener field only gates the report; the error goes to the static
        // LocationService listener.
        if (listener != null && !service.locationReceived) {
            LocationService.status = LocationService.LocationServiceStatus.LOCATION_SERVICE_STATUS_FAILED;
            Object target = LocationService.listener != null ? LocationService.listener.get() : null;
            if (target != null) {
                ((LocationService.LocationServiceListener) target).onLocationError(2);
            }
        }
    }
}
