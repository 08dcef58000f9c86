/*
 * Looks up the device's advertising identifier on a background AsyncTask and hands it to a
 * callback on the main thread. The Google Play Services identifier is used when those services
 * report success; otherwise the Huawei identifier client is asked. The failures caught in each
 * lookup are logged and produce a null identifier rather than an exception.
 */
package com.lorrania.commonutils.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lorrania.commonutils.logger.VFLog;

import java.io.IOException;

public class IdentifierUtils {

    /**
     * Blocking call into Google Play Services, so it is only invoked from doInBackground; any of
     * the three caught exceptions leaves adInfo null and makes the method return null.
     */
    private static String getGoogleAdsId(@NonNull Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            VFLog.e("GooglePlayServices", "Google Play Services is Not Available", e);
        } catch (GooglePlayServicesRepairableException e) {
            VFLog.e("GooglePlayServices", "Google Play Services is not up to date", e);
        } catch (IOException e) {
            VFLog.e("IOException", "IOException", e);
        }

        if (adInfo != null) {
            return adInfo.getId();
        } else {
            return null;
        }
    }

    private static String getHuaweiOAID(@NonNull Context context) {
        String id = null;
        try {
            com.huawei.hms.ads.identifier.AdvertisingIdClient.Info adInfo =
                    com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
            // Only IOException is caught, so other exceptions from the Huawei client reach the
            // caller.
            id = adInfo.getId();
        } catch (IOException e) {
            Log.e("HuaweiMobileServices", "getAdvertisingIdInfo IOException", e);
        }
        return id;
    }

    private static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Only ConnectionResult.SUCCESS counts; a result such as SERVICE_VERSION_UPDATE_REQUIRED
        // sends loadAdId down the Huawei branch.
        return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void loadAdId(@NonNull final Context context, final IdentifierUtilsCallback callback) {

        // Each call starts a new task; doInBackground runs off the main thread and onPostExecute
        // delivers the result on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String adId;
                if (isGooglePlayServicesAvailable(context)) {
                    adId = getGoogleAdsId(context);
                } else {
                    adId = getHuaweiOAID(context);
                }
                return adId;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The callback is optional; with null, the lookup still runs but its result is
                // dropped.
                if (callback != null) {
                    callback.onAdIdRetrieved(s);
                }
            }
        }.execute();

    }

    public interface IdentifierUtilsCallback {
        void onAdIdRetrieved(String adId);
    }
}
