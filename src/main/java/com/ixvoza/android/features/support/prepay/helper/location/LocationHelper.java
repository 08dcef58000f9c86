/*
 * Runs one-shot location requests. requestLocation checks the service, the permission and the
 * provider state in that order, then starts updates on the main looper and arms a timeout on a
 * main-thread handler. Whichever comes first (the first fix, the provider being turned off, or the
 * timeout) stops the updates and clears the handler's pending callbacks. Every outcome reaches the
 * caller through a weakly held listener that is checked with Utils.isAlive before each call.
 */
package com.ixvoza.android.features.support.prepay.helper.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * One location fix for the support forms, through the platform LocationManager (GPS, else the
 * network provider). A request ends with a fix, a failure or the timeout, each told to LocListener.
 */
public class LocationHelper {

    /**
     * 30 seconds; if no fix has arrived by then, the updates are removed and onTimeout is called.
     */
    private static final long LOCATION_TIMEOUT_MS = 30000;

    public interface LocListener {
        void onLocationFound(Location location);

        void onSettingsNotSatisfied();

        void onTimeout();

        void onServiceUnavailable();

        void onPermissionDenied();

        void onSettingsChangeUnavailable();
    }

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Main-looper handler that carries only the timeout runnable; clearing all of its callbacks is
     * how a fix or a failure cancels that timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationHelper(Context context) {
        this.context = context;
        // A null context leaves locationManager null, which isLocationEnabled reports as false and
        // requestLocation reports as onServiceUnavailable.
        this.locationManager = context != null ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
    }

    public boolean hasLocationPermission() {
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationEnabled() {
        if (locationManager == null) return false;
        try {
            // True when either provider is on; a RuntimeException from the manager counts as
            // disabled instead of being passed on.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(final WeakReference<LocListener> listener) {
        // Checks run in this order, and each failure ends the request with exactly one callback,
        // with no updates and no timeout started.
        if (locationManager == null) {
            if (Utils.isAlive(listener)) listener.get().onServiceUnavailable();
            return;
        }
        if (!hasLocationPermission()) {
            if (Utils.isAlive(listener)) listener.get().onPermissionDenied();
            return;
        }
        if (!isLocationEnabled()) {
            if (Utils.isAlive(listener)) listener.get().onSettingsNotSatisfied();
            return;
        }
        // GPS is chosen when it is enabled; otherwise the network provider is used, which
        // isLocationEnabled has just reported as on.
        final String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;

        final LocationListener updates = new LocationListener() {
            // Guards against a second report: once a fix or a provider-off event has been
            // delivered, later callbacks from this listener do nothing.
            private boolean done;

            @Override
            public void onLocationChanged(Location location) {
                if (done) return;
                done = true;
                // The pending timeout is cancelled first, so onTimeout cannot follow
                // onLocationFound.
                handler.removeCallbacksAndMessages(null);
                // Stops further updates; with zero minimum time and distance, fixes would
                // otherwise keep coming.
                locationManager.removeUpdates(this);
                if (Utils.isAlive(listener)) listener.get().onLocationFound(location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
                if (done) return;
                done = true;
                handler.removeCallbacksAndMessages(null);
                locationManager.removeUpdates(this);
                // A provider switched off in the middle of a request is reported the same way as
                // location being off at the start.
                if (Utils.isAlive(listener)) listener.get().onSettingsNotSatisfied();
            }
        };
        // Armed before updates are requested; if the request then throws, the catch clears it
        // again, so no onTimeout follows that failure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationManager.removeUpdates(updates);
                if (Utils.isAlive(listener)) listener.get().onTimeout();
            }
        }, LOCATION_TIMEOUT_MS);
        try {
            // Zero minimum time and distance ask for the first fix as soon as one is available;
            // callbacks run on the main looper, the same thread the handler uses.
            locationManager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
        } catch (RuntimeException e) {
            handler.removeCallbacksAndMessages(null);
            // A refused request is reported as onSettingsChangeUnavailable, which is kept separate
            // from the permission and settings outcomes above.
            if (Utils.isAlive(listener)) listener.get().onSettingsChangeUnavailable();
        }
    }
}
