/*
 * Reads network usage from the platform NetworkStatsManager for Wi-Fi or mobile over a UTC
 * millisecond range. Each returned NetworkStats.Bucket is converted into a DataBucket through
 * BucketMapper. Failures are not thrown to the caller but yield an empty list. A SecurityException
 * also sets a static flag that skips every later query.
 */
package app.data.usage.android;

import app.data.usage.DataBucket;

import android.Manifest;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidDataUsage implements DataUsageSource {
    /**
     * Static, so one denial disables queries for every instance for the rest of the process; once
     * it is set, both getters return an empty list without asking the system.
     */
    public static boolean queryDenied = false;

    public final Context context;

    public List<DataBucket> getWifiUsage(long utcStart, long utcEnd) {
        NetworkStats stats = null;
        if (!queryDenied) {
            NetworkStatsManager nsm = getStatsManager();
            try {
                // Wi-Fi stats are queried with an empty subscriber id.
                stats = nsm.queryDetails(
                        ConnectivityManager.TYPE_WIFI, "",
                        utcStart, utcEnd);
            } catch (SecurityException ex) {
                queryDenied = true;
            } catch (Exception ex) {
                Log.e("DataUsageAndroid", "get", ex);
            }
        }
        return toUsageList(stats);
    }

    public List<DataBucket> getMobileUsage(long utcStart, long utcEnd) {
        NetworkStats stats = null;
        String subscriberID = null;
        // get subscriber id only for versions of Android below Android 9 (P)
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 to 27 the telephony manager is narrowed to the default data
                    // subscription first. Without READ_PHONE_STATE an empty id is used, and from
                    // API 28 on the id stays null.
                    tm = tm.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId());
                }
                subscriberID = tm.getSubscriberId();
            } else {
                subscriberID = "";
            }
        }
        if (!queryDenied) {
            NetworkStatsManager nsm = getStatsManager();
            try {
                stats = nsm.queryDetails(
                        ConnectivityManager.TYPE_MOBILE, subscriberID,
                        utcStart, utcEnd);
            } catch (SecurityException ex) {
                queryDenied = true;
            } catch (Exception ex) {
                Log.e("DataUsageAndroid", "get", ex);
            }
        }
        return toUsageList(stats);
    }

    public AndroidDataUsage(Context context) {
        this.context = context;
    }

    public static List<DataBucket> toUsageList(NetworkStats stats) {
        // A null stats object, from a skipped or failed query, maps to an immutable empty list, so
        // callers must not add to the result.
        if (stats == null) return Collections.emptyList();

        List<DataBucket> allUsage = new ArrayList<>(64);
        // One Bucket is refilled by getNextBucket on each pass, so each bucket is mapped before
        // the next refill overwrites it; the capacity of 64 is only a sizing hint.
        NetworkStats.Bucket tmp = new NetworkStats.Bucket();

        while (stats.hasNextBucket()) {
            stats.getNextBucket(tmp);
            DataBucket du = BucketMapper.INSTANCE.toDataBucket(tmp);
            allUsage.add(du);
        }
        return allUsage;
    }

    public final NetworkStatsManager getStatsManager() {
        return (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
    }
}
