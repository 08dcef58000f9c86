/*
 * Gets one location fix through Google Play services' fused location provider and reports each
 * outcome to a LocListener. startLocating checks both location permissions and, if they are
 * granted, runs a GetLocation task. Its onPreExecute resets the flags and arms a 60-second
 * timeout. doInBackground connects the GoogleApiClient, checks Play services and the device
 * location settings, and turns any failure into an internal error code. onPostExecute either maps
 * that code to a listener callback or requests updates, and the first fix arriving before the
 * timeout is delivered before updates are removed. The timedOut, locationReceived and locating
 * fields belong to LocService and are shared by every task it starts, so each new run resets them.
 */
package com.ixvoza.android.features.stores.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class LocService {

    private Context context;

    /**
     * Built once in the constructor and connected on first use by ensureConnected; later runs
     * reuse the same client.
     */
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;

    private boolean timedOut = false;
    private boolean locationReceived = false;

    private boolean locating = false;

    public LocService(Context context) {

        this.context = context;
        apiClient = buildApiClient(context);
        locationRequest = createDefaultLocationRequest();

    }

    private LocationRequest createDefaultLocationRequest() {
        // High accuracy with both intervals at 2000 ms; the same request is used for the settings
        // check and for the real updates, so a passed check matches what is later asked for.
        return buildLocationRequest(2000,2000, LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Both fine and coarse permissions must be granted; if either is missing, the listener gets
     * onPermissionMissing at once and no task starts.
     */
    public void startLocating(WeakReference<LocListener> listener) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            new GetLocation(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (Utils.isAlive(listener)) listener.get().onPermissionMissing();
        }

    }

    private class GetLocation extends AsyncTask {

        /**
         * 0 means every check passed; as set below, 1001 is an unconnected client, 1002 settings
         * needing a user resolution, 1003 other unsatisfied settings and 1004 Play services
         * unavailable.
         */
        private int errorCode = 0;
        private WeakReference<LocListener> listener;

        public GetLocation(WeakReference<LocListener> listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            timedOut = false;
            locationReceived = false;
            locating = true;

            // The Handler is bound to the thread calling execute, which AsyncTask requires to be
            // the main thread. After 60,000 ms it calls onTimeout unless a fix was delivered. The
            // timer is not cancelled, so it also fires after a run that ended with an error
            // callback; only locationReceived stops it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!locationReceived && listener != null) {
                        timedOut = true;
                        LocListener locListener = listener.get();
                        if (locListener != null) locListener.onTimeout();
                    }
                }
            }, 60000);

        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // blockingConnect holds this worker thread until the connection resolves; a failed
            // connect is only logged there and is caught by the isConnected check below. Because
            // the Play services check comes first, code 1004 takes precedence over 1001 when both
            // fail.
            ensureConnected(apiClient, errorCode);

            if (!checkPlayServices(errorCode)) {
                errorCode = 1004;
                return null;
            }

            if (!apiClient.isConnected()) {
                errorCode = 1001;
                return null;
            }

            // await() blocks until the settings check completes, which is why this runs in
            // doInBackground and not on the main thread.
            com.google.android.gms.common.api.Status status = checkLocationSettings(apiClient);

            logSettingsStatus(status, errorCode);

            // Any status other than SUCCESS or RESOLUTION_REQUIRED, such as
            // SETTINGS_CHANGE_UNAVAILABLE, becomes 1003.
            if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                errorCode = 1002;
            } else if (status.getStatusCode() != LocationSettingsStatusCodes.SUCCESS) {
                errorCode = 1003;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (errorCode == 0) {
                // Permissions are checked again because requestLocationUpdates needs them and they
                // can be revoked while the background checks ran.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    LocationListener locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // A fix after the timeout is not delivered but still removes the
                            // updates. If the listener is collected before the timeout, neither
                            // branch runs and updates stay registered until a fix arrives after
                            // the timeout.
                            if (Utils.isAlive(listener) && !timedOut) {
                                listener.get().onLocationFound(location);
                                locationReceived = true;
                                stopLocationUpdates(apiClient, this);
                            } else if (timedOut) stopLocationUpdates(apiClient, this);
                        }
                    };

                    // No Looper is passed, so fixes arrive on the calling thread, here the main
                    // thread of onPostExecute.
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
                            locationListener);


                } else {
                    if (Utils.isAlive(listener)) listener.get().onPermissionMissing();
                }
            } else {
                // 1001 and 1002 both lead to onResolutionRequired, so a client that could not
                // connect is reported the same way as settings that need user action.
                if (Utils.isAlive(listener))
                switch (errorCode) {
                    case 1003:
                        listener.get().onLocationUnavailable();
                        break;
                    case 1001:
                        listener.get().onResolutionRequired();
                        break;
                    case 1002:
                        listener.get().onResolutionRequired();
                        break;
                    case 1004:
                        listener.get().onPlayServicesUnavailable();
                        break;
                }
            }

        }
    }

    private void stopLocationUpdates(GoogleApiClient client, LocationListener locationListener) {
        LocationServices.FusedLocationApi.removeLocationUpdates(client, locationListener);
        // locating becomes false only here, so it stays true after a run that ended in an error,
        // or that timed out with no later fix.
        locating = false;
    }

    private GoogleApiClient buildApiClient(Context context) {
        return new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
    }

    private LocationRequest buildLocationRequest(long fastestInterval, long interval, int priority) {
        LocationRequest request = new LocationRequest();
        request.setFastestInterval(fastestInterval);
        request.setInterval(interval);
        request.setPriority(priority);
        return request;
    }

    private void ensureConnected(GoogleApiClient client, int errorCode) {
        if (!client.isConnected()) {
            Utils.logPair("GoogleApi", "Google API client is not connected");
            ConnectionResult result;

            Utils.logPair("GoogleApi", "Connecting Google API client...");
            result = client.blockingConnect();

            if (!result.isSuccess()) {
                Utils.logPair("GoogleApi", "Connection failed!");
            }

            Utils.logPair("GoogleApi", "Google API client is connected.");
        }
    }

    private boolean checkPlayServices(int errorCode) {

        Utils.logPair("GoogleApi", "Checking Google API availability");

        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();

        int code = googleApi.isGooglePlayServicesAvailable(context);

        if (code != ConnectionResult.SUCCESS) {
            Utils.logPair("GoogleApi", "---> Google API is not available!");
        } else {
            Utils.logPair("GoogleApi", "---> Google API is available...");
        }
        // True only for ConnectionResult.SUCCESS; any other state, such as Play services needing
        // an update, counts as unavailable.
        return code == ConnectionResult.SUCCESS;
    }

    private Status checkLocationSettings(GoogleApiClient apiClient) {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.setAlwaysShow(true);
        builder.addLocationRequest(locationRequest);

        LocationSettingsResult result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).await();

        return result.getStatus();
    }

    private void logSettingsStatus(Status status, int errorCode) {
        Utils.logPair("Status", "Checking settings status ---> Settings status = " +status);
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied. The client can initialize location
                // requests here.
                Utils.logPair("Status", "Location is enabled");
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                Utils.logPair("Status", "Location settings are not satisfied. Notify as appropriate");
                break;
        }
    }

    /**
     * True from each run's onPreExecute until stopLocationUpdates removes the updates.
     */
    public boolean isLocating() {
        return locating;
    }

    /**
     * When startLocating is called on the main thread, every callback arrives on that thread,
     * whether it comes from startLocating, onPostExecute, the timeout Handler or the location
     * listener.
     */
    public interface LocListener {
        void onLocationFound(Location location);

        void onLocationUnavailable();

        void onTimeout();

        void onResolutionRequired();

        void onPermissionMissing();

        void onPlayServicesUnavailable();
    }

    private class SettingsException extends RuntimeException{}

}
