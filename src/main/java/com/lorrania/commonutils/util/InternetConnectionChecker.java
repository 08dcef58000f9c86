/*
 * Reports connectivity by asking the system connectivity service for the active network and
 * checking that it is connected. Any missing piece yields false.
 */
package com.lorrania.commonutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public final class InternetConnectionChecker {

    private InternetConnectionChecker() {
    }

    /**
     * getActiveNetworkInfo and NetworkInfo are deprecated on newer API levels, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public static boolean isInternetConnectionAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // An active network that is still connecting counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
