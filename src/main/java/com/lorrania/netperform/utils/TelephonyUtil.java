/*
 * Answers connection questions from the active NetworkInfo of the system connectivity service:
 * connected, roaming, fast, and a display label. Every check goes through activeNetwork, and each
 * caller treats a null result as no connection. Mobile connections are classed by mapping the
 * subtype to a generation string, which both the fast check and the label reuse.
 */
package com.lorrania.netperform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lorrania.netperform.NetPerform;

/**
 * The device's current connection as the NetPerform screens show it.
 */
public class TelephonyUtil {
    private TelephonyUtil() {
    }

    /**
     * Null for a null context, a missing connectivity service, or no active network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isRoaming(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isRoaming();
    }

    /**
     * Wi-Fi, or a mobile connection of 3G or later.
     */
    public static boolean isFastConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return false;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return true;
        // Types other than Wi-Fi, mobile or not, go through the subtype mapping. For example, LTE
        // gives 4G and counts as fast, EDGE gives 2G and does not, and an unknown subtype gives an
        // empty string and does not.
        String generation = getMobileNetworkType(info.getSubtype());
        return !generation.equals("2G") && !generation.isEmpty();
    }

    /**
     * The content text for Wi-Fi, else the mobile generation; empty without a connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Also empty while the active network is still connecting.
        if (info == null || !info.isConnected()) return "";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // The Wi-Fi label comes from the content manager under this key, so it is content text
            // rather than a fixed string.
            return NetPerform.getVfgContentManager().getStringByKey("netperform_wi_fi");
        }
        return getMobileNetworkType(info.getSubtype());
    }

    /**
     * The generation of a TelephonyManager.NETWORK_TYPE_* value: 2G, 3G, 4G or 5G; empty when unknown.
     */
    public static String getMobileNetworkType(int networkType) {
        // Any value not listed, such as NETWORK_TYPE_UNKNOWN, falls to the empty default, which
        // callers read as no known generation.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            // IWLAN, cellular data carried over Wi-Fi, is grouped with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "";
        }
    }
}
