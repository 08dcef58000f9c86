/*
 * Reports facts about the device's network: its transport type, its first non-loopback IPv4 and
 * IPv6 addresses, and the active link's downstream bandwidth. Every member is static and the
 * constructor is private. getNetworkType first picks a connected network through getNetwork, then
 * reads that network's capabilities. The address lookups instead walk the Java network interfaces,
 * and they return an empty string rather than throw.
 */
package com.ixvoza.idsdk.id.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixvoza.idsdk.utils.Printer;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class SdkNetworkInfo {

    private static final String TAG = "VodafoneIDSDK : " + SdkNetworkInfo.class.getName();

    public final static String TYPE_WIFI= "WIFI";
    public final static String TYPE_CELLULAR = "DATA";
    private final static String NA = "NA";

    private SdkNetworkInfo() {

    }

    /**
     * Returns null when no network is connected, WIFI or DATA according to the transport, and NA
     * when the capabilities are missing or show neither transport. Wi-Fi is checked first, so a
     * network with both transports reports WIFI.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = getNetwork(connectivityManager);
        Printer printer = Printer.getInstance(context);
        if(network == null) {
            printer.d(TAG, "can not find a valid connected network so returning");
            return null;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if(capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return TYPE_WIFI;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return TYPE_CELLULAR;
            }
        }

        return NA;
    }

    /**
     * Returns the first network, in the order the system lists them, whose detailed state equals
     * CONNECTED. Networks still connecting, and networks whose info is null, are skipped.
     */
    private static Network getNetwork(ConnectivityManager connectivityManager) {
        Network[] allNetworks = connectivityManager.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            NetworkInfo.DetailedState detailedState = networkInfo != null ? networkInfo.getDetailedState() : null;
            if (detailedState != null
                    && detailedState.compareTo(NetworkInfo.DetailedState.CONNECTED) == 0) {
                return network;
            }
        }
        return null;
    }

    public static String getIPv4Address() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // IPv6 texts always contain a colon and dotted IPv4 texts never do, so the
                        // colon test tells them apart.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (isIPv4)
                            return sAddr;
                    }
                }
            }
        } catch (Exception e) {
            // An interface list that cannot be read, or comes back null, ends up here, and the
            // method falls through to the empty string.
            Log.e(TAG, "Exception while fetching ipV4address." + Arrays.toString(e.getStackTrace()));
        }
        return "";
    }
    public static String getIPv6Address() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr.getHostAddress().indexOf(':') >= 0) {
                        String sAddr = addr.getHostAddress();
                        // Drops the zone suffix that scoped link-local addresses carry after %,
                        // then uppercases the hex letters.
                        int delim = sAddr.indexOf('%');
                        return (delim < 0 ? sAddr : sAddr.substring(0, delim)) .toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching ipV6address." + Arrays.toString(e.getStackTrace()));
        }
        return "";
    }

    public static int getNetworkSpeed (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            return 0;
        }
        // This is the system's estimate in kilobits per second, not a measured speed. The method
        // returns 0 when the capabilities came back null.
        return networkCapabilities.getLinkDownstreamBandwidthKbps();
    }
}
