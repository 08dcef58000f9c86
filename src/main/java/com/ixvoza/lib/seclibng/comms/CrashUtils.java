/*
 * Static helpers that read device state and return it: battery level, RAM, disk space of the
 * system root directory, root status and charging state. They also turn byte counts into short
 * readable strings. No state is kept; every call queries system services again. Several
 * string-returning helpers catch exceptions, log them through Logger and return "NA".
 */
package com.ixvoza.lib.seclibng.comms;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class CrashUtils {
    private static final String TAG = "CrashUtils";

    public static String getBatteryPercentage(final Context context) {
        try {
            // On API 21 and above the capacity is read directly. Older versions read the sticky
            // ACTION_BATTERY_CHANGED broadcast; registerReceiver with a null receiver returns the
            // last sticky intent without registering anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                return batLevel + "%";
            } else {
                final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
                int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

                double batteryPct = level / (double) scale;

                // For example, level 45 with scale 50 gives 0.9 and "90%". The int cast truncates,
                // so 0.999 becomes "99%".
                return (int) (batteryPct * 100) + "%";
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in getBatteryPercentage:" + e.toString());
        }
        return "NA";
    }

    /**
     * Fills a fresh MemoryInfo from ActivityManager. There is no try/catch here, so getUsedRAM and
     * getTotalRAM pass any exception on to their callers.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(final Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        return mi;
    }

    /**
     * Formats totalMem, the device's total memory, by choosing the largest binary unit whose value
     * is above 1. For example, 3,221,225,472 bytes gives gb = 3.0 and returns "3 GB".
     */
    public static String getAvailableFreeRAM(final Context context) {
        try {
            final ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
            final long totalRAM = memoryInfo.totalMem;

            final DecimalFormat df = new DecimalFormat("#.##");

            final double mb = totalRAM / (1024.0 * 1024.0);
            final double gb = totalRAM / (1024.0 * 1024.0 * 1024.00);
            final double tb = totalRAM / (1024.0 * 1024.0 * 1024.00 * 1024.0);

            // The tests are strict, so exactly 1 GiB gives gb = 1, which fails this test; it falls
            // through to mb = 1024 and returns "1024 MB".
            if (tb > 1) {
                return df.format(tb).concat(" TB");
            } else if (gb > 1) {
                return df.format(gb).concat(" GB");
            } else if (mb > 1) {
                return df.format(mb).concat(" MB");
            } else {
                if (totalRAM / 1024.0 > 1)
                    return df.format(mb).concat(" KB");
                else
                    return df.format(totalRAM).concat(" Bytes");
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Exception in getAvailableFreeRAM:" + e.toString());
        }
        return "NA";
    }

    public static long getUsedRAM(Context context) {
        ActivityManager.MemoryInfo mi = getMemoryInfo(context);
        // Used memory in bytes: total memory minus the memory the system reports as available.
        return (mi.totalMem) - (mi.availMem);
    }

    public static long getTotalRAM(Context context) {
        ActivityManager.MemoryInfo mi = getMemoryInfo(context);
        return mi.totalMem;
    }

    public static String getAvailableFreeDisk() {
        // Measures the partition holding Environment.getRootDirectory(), the system partition, not
        // app storage. Free blocks times block size gives the free space in bytes.
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        return convertFreeDisk(statFs.getFreeBlocksLong() * statFs.getBlockSizeLong());
    }


    public static long getTotalDiskSpace() {
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
    }

    public static long getUSEDDiskSpace() {
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        // Total bytes (block count times block size) minus free bytes (free blocks times block
        // size).
        return statFs.getBlockSizeLong() * statFs.getBlockCountLong()
                - statFs.getFreeBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * "#.##" keeps at most two decimals, rounds HALF_EVEN by default and drops trailing zeros, so
     * 2.50 gives "2.5" and 3.0 gives "3".
     */
    public static String floatForm(double d) {
        return new DecimalFormat("#.##").format(d);
    }

    /**
     * Picks the unit from 1024-based thresholds. For example, 1,572,864 bytes is at least 1 MB and
     * below 1 GB, so it gives 1.5 and returns "1.5 MB". A negative input matches the first branch
     * and is returned in bytes.
     */
    public static String convertFreeDisk(long freeDisk)
    {
        String formattedFreeDisk = null;
        try {
            //Unit sizes in bytes
            final long Bytes = 1L;
            final long KiloBytes = Bytes * 1024;
            final long MegaBytes = KiloBytes * 1024;
            final long GigaBytes = MegaBytes * 1024;
            final long TeraBytes = GigaBytes * 1024;
            final long PetaBytes = TeraBytes * 1024;
            final long ExaBytes = PetaBytes * 1024;

            long diskSpace = freeDisk; //in bytes

            if (diskSpace < KiloBytes)
            {
                formattedFreeDisk = floatForm(diskSpace) + " Bytes";
            }
            else if ((diskSpace >= KiloBytes) && (diskSpace < MegaBytes))
            {
                formattedFreeDisk = floatForm((double) diskSpace / KiloBytes) + " KB";
            }
            else if ((diskSpace >= MegaBytes) && (diskSpace < GigaBytes))
            {
                formattedFreeDisk = floatForm((double) diskSpace / MegaBytes) + " MB";
            }
            else if ((diskSpace >= GigaBytes) && (diskSpace < TeraBytes))
            {
                formattedFreeDisk = floatForm((double) diskSpace / GigaBytes) + " GB";
            }
            else if ((diskSpace >= TeraBytes) && (diskSpace < PetaBytes))
            {
                formattedFreeDisk = floatForm((double) diskSpace / TeraBytes) + " TB";
            }
            else if ((diskSpace >= PetaBytes) && (diskSpace < ExaBytes))
            {
                formattedFreeDisk = floatForm((double) diskSpace / PetaBytes) + " PB";
            }
            else if (diskSpace >= ExaBytes)
            {
                formattedFreeDisk = floatForm((double) diskSpace / ExaBytes) + " EB";
            }

        }
        catch (Exception e)
        {
            Logger.e(TAG, "Exception in convertFreeDisk:"+e.toString());
            return "NA";
        }
        return formattedFreeDisk;
    }

    /**
     * Reports "YES" whenever a process named "su" can be started at all. exec throws when no such
     * binary is found, which gives "NO". The process is destroyed at once in finally; its output
     * and exit code are never checked.
     */
    public static String isDeviceRooted() {

        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
        } catch (Exception e) {
            return "NO";
        } finally
        {
            if (process != null) {
                try {

                    process.destroy();
                } catch (Exception ex)
                {
                    Logger.e(TAG, "Exception in isDeviceRooted:"+ex.toString());
                }
            }
        }
        return "YES";
    }

    public static boolean isConnected(Context context) {
        // Reads the sticky battery broadcast without registering a receiver.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only AC, USB or wireless charging counts as connected. A missing extra defaults to -1,
        // which gives false.
        return plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

}
