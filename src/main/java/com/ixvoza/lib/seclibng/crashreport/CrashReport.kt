/*
 * Builds a crash report for a throwable and either stores it or sends it. Each call assembles
 * metadata (event, device and application snapshots), the exception's class name and a list of
 * every live thread's stack into one CrashModel. Fatal reports go into the shared SqliteDb, whose
 * stored crashes SubmitCrashes later reads and uploads. Non-fatal reports skip the database and
 * are sent at once through SubmitExceptions, with SecLibInternal's traceSource passed as the
 * package name.
 */
package com.ixvoza.lib.seclibng.crashreport

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import androidx.core.content.pm.PackageInfoCompat
import com.ixvoza.lib.seclibng.SecLibInternal
import com.ixvoza.lib.seclibng.SqliteDb
import com.ixvoza.lib.seclibng.auto.AutoLifecycleLogger
import com.ixvoza.lib.seclibng.comms.CrashUtils
import com.ixvoza.lib.seclibng.comms.EventFlushHelper
import com.ixvoza.lib.seclibng.comms.EventHeaders
import com.ixvoza.lib.seclibng.comms.EventHeadersBase
import com.ixvoza.lib.seclibng.crashreport.model.ApplicationDetails
import com.ixvoza.lib.seclibng.crashreport.model.CrashEvent
import com.ixvoza.lib.seclibng.crashreport.model.CrashModel
import com.ixvoza.lib.seclibng.crashreport.model.CrashThread
import com.ixvoza.lib.seclibng.crashreport.model.Device
import com.ixvoza.lib.seclibng.crashreport.model.ExceptionDetails
import com.ixvoza.lib.seclibng.crashreport.model.Metadata
import com.ixvoza.lib.seclibng.crashreport.model.ThreadStackTrace
import java.io.IOException
import java.util.Date
import java.util.UUID

/**
 * Implements a (Thread, Throwable, Boolean) function type, so an instance can be passed wherever
 * such a callback is expected; the Boolean marks a fatal crash.
 */
internal class CrashReport(
    private val context: Context
) : (Thread, Throwable, Boolean) -> Unit {

    /**
     * Shared database singleton; only the fatal branch writes to it.
     */
    private val localDataSource: SqliteDb = SqliteDb.getInstance(context)

    override fun invoke(exceptionThread: Thread, throwable: Throwable, isCrash: Boolean) {
        saveException(exceptionThread, throwable, isCrash)
    }

    /**
     * Every part is captured at the moment of the call, so the event timestamp, memory,
     * orientation and thread stacks all describe the state when the exception was reported.
     */
    private fun saveException(exceptionThread: Thread, throwable: Throwable, isCrash: Boolean) {
        val rootObject = CrashModel()

        val metadata = Metadata()
        val device = createDevice()
        val event = createEvent(isCrash)
        val application = creteApplication()
        val exception = createException(throwable)
        metadata.event = event
        metadata.device = device
        metadata.application = application

        rootObject.metadata = metadata
        rootObject.exception = exception
        rootObject.threads = createThreads(exceptionThread, throwable, isCrash)

        // Fatal reports are only persisted here; non-fatal reports are handed straight to the
        // network and never written to the database.
        if (isCrash) {
            localDataSource.insertCrash(rootObject)
        } else {
            SubmitExceptions(context).invoke(SecLibInternal.getInstance().traceSource, rootObject)
        }
    }

    private fun creteApplication(): ApplicationDetails {
        return ApplicationDetails().apply {
            // Reports the app's state as the fixed string "Background" or "Foreground".
            appStatus = if (EventFlushHelper.isAppInBackground()) "Background" else "Foreground"
            batteryState = "" + CrashUtils.isConnected(context).toString()
            carrier = EventHeadersBase.getCarrierName(context)
            // Stays null if the package lookup throws, in which case buildVersion and
            // displayVersion are also null.
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // PackageInfoCompat returns the full long version code, which is then stored as text.
            buildVersion = packageInfo?.let { PackageInfoCompat.getLongVersionCode(it) }?.toString()
            bundleID = context.packageName
            currentView = AutoLifecycleLogger.getOptionalActivityName()
            displayVersion = packageInfo?.versionName
            name = EventHeadersBase.getApplicationName(context)
            installID = EventHeadersBase.getInstallId(context)

            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // Suffix appended to the orientation, e.g. a 90° rotation in multi-window mode gives
            // "Landscape:Multi-Window".
            val isInMultiWindowMode = if (AutoLifecycleLogger.isInMultiWindowMode()) ":Multi-Window" else ""
            // Rotations of 0° and 180° count as portrait; 90° and 270° count as landscape.
            orientation = if (display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180) {
                "Portrait${isInMultiWindowMode}"
            } else {
                "Landscape${isInMultiWindowMode}"
            }
            SDKVersion = EventHeadersBase.getClientVersion()
            userID = SecLibInternal.getInstance().userId
            sessionID = EventFlushHelper.getAppSessionId()
        }
    }

    private fun createEvent(isCrash: Boolean): CrashEvent {
        return CrashEvent().apply {
            // A fresh random UUID per report, with the timestamp in milliseconds since the epoch.
            id = UUID.randomUUID().toString()
            fatal = isCrash
            timestamp = Date().time
        }
    }

    private fun createDevice(): Device {
        return Device().apply {
            model = Build.MODEL
            machine = Build.DEVICE

            memoryTotal = CrashUtils.getTotalRAM(context)
            memoryUsed = CrashUtils.getUsedRAM(context)

            // If reading CPU info throws IOException, CPU keeps its default; the cast yields null
            // when the "cpu_model" key is absent.
            try {
                CPU = EventHeadersBase.getCPUInfo()["cpu_model"] as String?
            } catch (ioException: IOException) {
                Log.e("CrashReport", "createDevice: ${ioException.message}")
            }

            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val isInMultiWindowMode = if (AutoLifecycleLogger.isInMultiWindowMode()) ":Multi-Window" else ""
            orientation = if (display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180) {
                "Portrait${isInMultiWindowMode}"
            } else {
                "Landscape${isInMultiWindowMode}"
            }
            locale = EventHeaders.getLocale()

            platform = EventHeadersBase.getPlatform()
            screenSize = "${EventHeadersBase.getWidth(context)} x ${EventHeadersBase.getHeight(context)}"

            OSBuildVersion = EventHeadersBase.getOsVersion()
            OSDisplayVersion = EventHeadersBase.getOsName()

            // True whenever the no-internet flag is not set, whatever the connection type.
            wifiState = !EventFlushHelper.isIsNoInternet()
            wifiSSID = EventHeadersBase.getNetworkTypeName(context)

            storageUsed = CrashUtils.getUSEDDiskSpace()
            storageTotal = CrashUtils.getTotalDiskSpace()
        }
    }

    private fun createException(e: Throwable): ExceptionDetails {
        return ExceptionDetails().apply {
            // canonicalName is null for anonymous and local classes, so "NA" is stored for them.
            name = e.javaClass.canonicalName ?: "NA"
        }
    }

    /**
     * The throwing thread comes first and is the only one whose frames come from the throwable;
     * its crashed flag is the fatal flag.
     */
    private fun createThreads(t: Thread, e: Throwable, isCrash: Boolean): List<CrashThread> {
        val threads = mutableListOf<CrashThread>()

        // The throwing thread comes first, followed by every other live thread.
        threads.add(
            CrashThread(
                id = t.id.toString(),
                main = (t.name == "main"),
                crashed = isCrash,
                name = t.name,
                callStacks = getStackTrace(t, e, isCrash)
            )
        )

        // getAllStackTraces gives a snapshot of live threads; the throwing thread is skipped so it
        // is not listed twice, and a thread that has died in the meantime simply doesn't appear.
        for (key in Thread.getAllStackTraces().keys) {
            if (key == t) continue
            threads.add(
                CrashThread(
                    id = key.id.toString(),
                    main = (key.name == "main"),
                    crashed = false,
                    name = key.name,
                    callStacks = getStackTrace(key, null, isCrash)
                )
            )
        }

        return threads
    }

    /**
     * With a throwable, frames come from the throwable's stack, and frame 0 (the throw site) is
     * marked crashedCode only for fatal reports; without one, the thread's current stack is read
     * again, so it may differ from the snapshot, and no frame is marked. Null is returned only
     * when both arguments are null.
     */
    private fun getStackTrace(t: Thread?, e: Throwable?, isCrash: Boolean): List<ThreadStackTrace>? {
        e?.let { exception ->
            return exception.stackTrace.mapIndexed { index, stackTraceElement ->
                ThreadStackTrace(
                    index = index,
                    crashedCode = (index == 0) && isCrash,
                    code = stackTraceElement.toString(),
                    symbol = stackTraceElement?.hashCode().toString(),
                    line = stackTraceElement?.lineNumber,
                    image = stackTraceElement?.className
                )
            }
        }

        t?.stackTrace?.let {
            return it.mapIndexed { index, stackTraceElement ->
                ThreadStackTrace(
                    index = index,
                    crashedCode = false,
                    code = stackTraceElement.toString(),
                    symbol = stackTraceElement?.hashCode().toString(),
                    line = stackTraceElement?.lineNumber,
                    image = stackTraceElement?.className
                )
            }
        }
        return null
    }

}
