/*
 * Gathers device-state readings: battery level and charging state, RAM and disk figures from
 * ActivityManager and StatFs, a root check, and CPU details parsed from /proc/cpuinfo. Byte counts
 * become readable sizes either through convertFreeDisk, which relies on floatForm, or through a
 * separate unit ladder inside availableFreeRAM. getBatteryPercentage, availableFreeRAM and
 * convertFreeDisk catch exceptions, log them through ComponentsProvider and keep their "NA"
 * default. The numeric RAM and disk getters, availableFreeDisk's StatFs call, isConnected and
 * getCPUInfo let exceptions reach the caller. Every reading is taken fresh on each call, and the
 * only state kept is the Context given at construction.
 */
package com.ixvoza.lib.seclibng.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.text.DecimalFormat

class CrashUtils(private val context: Context) {

    /**
     * Logs verbose information
     */
    private fun logVerbose(message: String) {
        // The safe call makes logging a no-op whenever ComponentsProvider has no instance.
        ComponentsProvider.getInstance()?.logVerbose(TAG, message)
    }

    /**
     * Logs exception information
     */
    private fun logException(message: String) {
        ComponentsProvider.getInstance()?.logException(TAG, message)
    }

    @Suppress("EqualsBetweenInconvertibleTypes")
    fun getBatteryPercentage(context: Context): String {
        // Stays "NA" if either branch throws, because the assignment only happens once the whole
        // if expression has produced a value.
        var batteryPercentage = "NA"
        try {
            // From API 21 the capacity is read directly as a percentage; older versions compute it
            // from the battery broadcast below.
            batteryPercentage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                "${bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)}%"
            } else {
                val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // A null receiver registers nothing and just returns the current sticky battery
                // intent, or null, which leaves level and scale at -1.
                val battery = context.registerReceiver(null, iFilter)
                val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

                // Level 45 with scale 100 gives 45.0 and "45%"; toInt truncates, so level 2 with
                // scale 3 gives 66.67 and then "66%".
                val batteryPct = level.toDouble() / scale.toDouble() * 100

                "${(batteryPct).toInt()}%"
            }
        } catch (e: Exception) {
            logException("Exception in getBatteryPercentage:$e")
        }

        return batteryPercentage
    }

    /**
     * Returns memory information of the available device.
     */
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mem = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the passed object in place, so a new MemoryInfo is created on every
        // call.
        activityManager.getMemoryInfo(mem)

        return mem
    }

    /**
     * Returns the total RAM of the available device as a readable size.
     */
    val availableFreeRAM: String
        get() {
            var availableFreeRAM = "NA"

            try {
                // The value formatted here is totalMem, the device's total RAM.
                val availableBytes = getMemoryInfo(context).totalMem.toDouble()
                // The divisors are 2^20, 2^30, 2^40 and 2^10 bytes.
                val availableMB = availableBytes / 1048576
                val availableGB = availableBytes / 1073741824
                val availableTB = availableBytes / 1099511627776
                val availableKB = availableBytes / 1024.0

                val df = DecimalFormat("#.##")

                // Units are tested largest first with a strict greater-than, so 3221225472 bytes
                // gives "3 GB", while exactly 1073741824 bytes is not over 1 GB and prints "1024
                // MB".
                if (availableTB > 1) {
                    availableFreeRAM = "${df.format(availableTB)} TB"
                } else if (availableGB > 1) {
                    availableFreeRAM = "${df.format(availableGB)} GB"
                } else if (availableMB > 1) {
                    availableFreeRAM = "${df.format(availableMB)} MB"
                } else if (availableKB > 1) {
                    availableFreeRAM = "${df.format(availableMB)} KB"
                } else {
                    availableFreeRAM = "${df.format(availableBytes)} Bytes"
                }
            } catch (e: Exception) {
                logException("Exception in getAvailableFreeRAM:$e")
            }

            return availableFreeRAM
        }

    /**
     * Returns used RAM of the available device.
     */
    val usedRAM: Long
        get() {
            return getMemoryInfo(context).run {
                // Memory the system does not report as available: 4 GB total with 1.5 GB availMem
                // gives 2.5 GB, returned in bytes.
                totalMem - availMem
            }
        }

    /**
     * Returns total RAM of the available device.
     */
    val totalRAM: Long
        get() = getMemoryInfo(context).totalMem

    /**
     * Returns available disk space of the available device.
     */
    val availableFreeDisk: String
        get() {
            // Measures the filesystem that holds the system root directory, counting free blocks
            // times block size.
            val stat = StatFs(Environment.getRootDirectory().absolutePath)
            val availableFreeBlocks = stat.freeBlocksLong * stat.blockSizeLong

            return availableFreeBlocks.convertFreeDisk()
        }

    /**
     * Returns total disk space of the available device.
     */
    val totalDiskSpace: Long
        get() {
            val stat = StatFs(Environment.getRootDirectory().absolutePath)

            // For example, 4096-byte blocks × 1,000,000 blocks gives 4,096,000,000 bytes.
            return stat.blockSizeLong * stat.blockCountLong
        }

    /**
     * Returns used disk space of the available device.
     */
    val usedDiskSpace: Long
        get() {
            val stat = StatFs(Environment.getRootDirectory().absolutePath)

            // Used space is all blocks minus free blocks, multiplied by the block size.
            return stat.blockSizeLong * (stat.blockCountLong - stat.freeBlocksLong)
        }

    /**
     * Formats a number with at most two decimal places.
     * */
    fun floatForm(d: Double): String {

        // Keeps up to two decimals and drops trailing zeros: 1.5 prints "1.5", 3.0 prints "3" and
        // 3.14159 prints "3.14".
        return DecimalFormat("#.##").format(d)
    }

    /**
     * Formats a byte count as a readable size with its unit.
     * */
    fun Long.convertFreeDisk(): String {
        val bytes: Long = this
        val kb = 1024L
        val mb = kb * 1024L
        val gb = mb * 1024L
        val tb = gb * 1024L
        val pb = tb * 1024L
        // eb is 2^60 and still fits in a Long, so none of these constants overflow.
        val eb = pb * 1024L

        var availableDisk = "NA"
        try {
            // Each band includes its lower bound, so 1024 prints "1 KB", 1536 prints "1.5 KB",
            // negative values fall into Bytes, and Long.MAX_VALUE lands in EB as "8 EB".
            if (bytes < kb) {
                availableDisk = floatForm(bytes.toDouble()) + " Bytes"
            } else if (bytes >= kb && bytes < mb) {
                availableDisk = floatForm(bytes.toDouble() / kb) + " KB"
            } else if (bytes >= mb && bytes < gb) {
                availableDisk = floatForm(bytes.toDouble() / mb) + " MB"
            } else if (bytes >= gb && bytes < tb) {
                availableDisk = floatForm(bytes.toDouble() / gb) + " GB"
            } else if (bytes >= tb && bytes < pb) {
                availableDisk = floatForm(bytes.toDouble() / tb) + " TB"
            } else if (bytes >= pb && bytes < eb) {
                availableDisk = floatForm(bytes.toDouble() / pb) + " PB"
            } else if (bytes >= eb) {
                availableDisk = floatForm(bytes.toDouble() / eb) + " EB"
            }
        } catch (e: Exception) {
            logException("Exception in convertFreeDisk:$e")
        }

        return availableDisk
    }

    /**
     * Returns details whether device is rooted or not.
     * */
    fun isDeviceRooted(): String {
        var rooted: String
        var process: Process? = null
        try {
            // Being able to start su counts as rooted; its output and exit code are never read,
            // and any exception while starting it yields "NO".
            process = Runtime.getRuntime().exec("su")
            rooted = "YES"
        } catch (e: Exception) {
            rooted = "NO"
        } finally {
            // Destroys the started process so it is not left running after the check.
            if (process != null) {
                try {
                    process.destroy()
                } catch (e: Exception) {
                    logException("Exception in isDeviceRooted:$e")
                }
            }
        }

        return rooted
    }

    /**
     * Returns boolean whether device is currently charging or not.
     * */
    fun isConnected(): Boolean {
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // A missing EXTRA_PLUGGED reads as -1 and so yields false; only the AC, USB and wireless
        // constants count as charging.
        val plugged = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
    }

    companion object {
        private const val TAG = "CrashUtils"

        /**
         * Returns details of the available CPU information of the available device.
         * */
        @Throws(IOException::class)
        fun getCPUInfo(): Map<String, String> {
            val infoReader = BufferedReader(FileReader("/proc/cpuinfo"))

            val cpuInfoMap = HashMap<String, String>()

            while (true) {
                // A null from readLine marks end of file and ends the loop.
                val line = infoReader.readLine() ?: break
                with(line.split(":")) {
                    if (size > 1) {
                        // A line such as "model name : X" becomes the key "model_name", which is
                        // stored as "cpu_model"; lines without a colon are skipped.
                        val key = this[0].trim { it <= ' ' }.replace(" ", "_")
                        // Repeated keys, such as one processor entry per core, overwrite earlier
                        // ones, so the last value wins; text after a second colon is dropped.
                        cpuInfoMap[if (key == "model_name") "cpu_model" else key] = this[1].trim { it <= ' ' }
                    }
                }
            }

            infoReader.close()

            return cpuInfoMap
        }
    }
}
