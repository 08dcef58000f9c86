/*
 * Builds a CrashModel describing a thrown exception: createCrash gathers an event record, device
 * details, application details, the exception's class name and per-thread stack frames, then joins
 * them under one Metadata object. Device and application data come from the injected
 * FlushHeaderManager and CrashUtils and from the app's PackageManager, and ActivityManager adds
 * its details to the application record. The reporting thread is listed first with the throwable's
 * frames, and every other live thread follows with its own current stack. A lazily created
 * CrashHandler receives the flag passed to setStatus.
 */
package com.ixvoza.lib.seclibng.managers

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import com.ixvoza.lib.seclibng.CrashHandler
import com.ixvoza.lib.seclibng.interfaces.ActivityManager
import com.ixvoza.lib.seclibng.interfaces.FlushHeaderManager
import com.ixvoza.lib.seclibng.models.crash_report.ApplicationDetails
import com.ixvoza.lib.seclibng.models.crash_report.CrashEvent
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.models.crash_report.CrashThread
import com.ixvoza.lib.seclibng.models.crash_report.Device
import com.ixvoza.lib.seclibng.models.crash_report.ExceptionDetails
import com.ixvoza.lib.seclibng.models.crash_report.Metadata
import com.ixvoza.lib.seclibng.models.crash_report.ThreadStackTrace
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.CrashUtils
import com.ixvoza.lib.seclibng.utils.CrashUtilsJava
import java.io.IOException
import java.util.Date
import java.util.UUID

/**
 * Crash reporting class
 */
class CrashReportManager(
    private val context: Context,
    private val flushHeaderManager: FlushHeaderManager,
    private val crashUtils: CrashUtils,
    private val internet: Boolean,
    private val activityManager: ActivityManager
) {

    /**
     * Created on first use, so no CrashHandler exists until setStatus is first called.
     */
    private val crashHandler: CrashHandler by lazy { CrashHandler() }
    val TAG = "CrashReportManager"

    /**
     * Status
     */
    fun setStatus(enabled: Boolean) {
        crashHandler.setStatus(enabled)
    }

    /**
     * Create crash
     */
    fun createCrash(thread: Thread, throwable: Throwable, isCrash: Boolean, userId: String): CrashModel {
        val crashModel = CrashModel()
        val metadata = Metadata()
        val device = createDevice()
        val crashEvent = createEvent(isCrash)
        val applicationDetails = createApplication(userId)
        val exceptionDetails = createException(throwable)
        metadata.event = crashEvent
        metadata.device = device
        metadata.application = applicationDetails
        // The device orientation is copied from the application details, so the application
        // details must be built before this line runs.
        metadata.device?.orientation = applicationDetails.orientation
        crashModel.metadata = metadata
        crashModel.exception = exceptionDetails
        crashModel.threads = createThreads(thread, throwable, isCrash)
        return crashModel
    }

    private fun logVerbose(message: String) {
        // Logging is skipped silently when ComponentsProvider has no instance.
        ComponentsProvider.getInstance()?.logVerbose(TAG, message)
    }

    private fun createApplication(userId: String): ApplicationDetails {
        return ApplicationDetails().also {
            it.batteryState = "${crashUtils.isConnected()}"
            it.carrier = flushHeaderManager.getCarrierName()
            // If the app's own package can't be found, the stack trace is printed and packageInfo
            // is null, so buildVersion and displayVersion stay null while the other fields are
            // still filled.
            val packageInfo: PackageInfo? = try {
                context.packageManager
                    .getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
            // PackageInfoCompat gives the long version code on every API level, so a version code
            // of 42 is stored as the string "42".
            it.buildVersion = packageInfo?.let { PackageInfoCompat.getLongVersionCode(it).toString() }
            it.bundleID = context.packageName
            it.displayVersion = packageInfo?.versionName
            it.name = flushHeaderManager.getApplicationName()
            it.installID = flushHeaderManager.getInstallId()
            it.sDKVersion = flushHeaderManager.getClientVersion()
            it.userID = userId
            // ActivityManager gets the filled details last, so it works on the same object that is
            // returned.
            activityManager.addActivityDetails(it)
        }
    }

    private fun createEvent(isCrash: Boolean): CrashEvent {
        return CrashEvent().also {
            // Each call gets a fresh random id, and the timestamp is the epoch milliseconds at
            // which the report is built, not when the throwable was created.
            it.id = UUID.randomUUID().toString()
            it.isFatal = isCrash
            it.timestamp = Date().time
        }
    }

    private fun createDevice(): Device {
        val device = Device().also {
            it.model = Build.MODEL
            it.machine = Build.DEVICE
            it.memoryTotal = crashUtils.totalRAM
            it.memoryUsed = crashUtils.usedRAM
            try {
                // On IOException only an error is logged and cPU keeps its default, so a failed
                // CPU read does not stop the report.
                val cpuInfo = CrashUtilsJava.getCPUInfo()
                it.cPU = cpuInfo["cpu_model"] as String?
                logVerbose("CreateDevice CPUINFO")
            } catch (e: IOException) {
                Log.e("CrashReport", "createDevice: ${e.message}")
            }
            it.locale = flushHeaderManager.getLocale()
            it.platform = flushHeaderManager.getPlatform()
            // Width and height are joined around " x ", so 1080 and 2400 give "1080 x 2400".
            it.screenSize = "${flushHeaderManager.getWidth()} x ${flushHeaderManager.getHeight()}"
            it.oSBuildVersion = flushHeaderManager.getOsVersion()
            it.oSDisplayVersion = flushHeaderManager.getOsName()
            it.wifiState =  !internet
            it.wifiSSID = flushHeaderManager.getNetworkTypeName()
            it.storageUsed = crashUtils.usedDiskSpace
            it.storageTotal = crashUtils.totalDiskSpace
        }
        return device
    }


    private fun createException(throwable: Throwable): ExceptionDetails {
        throwable.let {
            return ExceptionDetails().also {
                // canonicalName is null for anonymous and local classes, so those are reported as
                // "NA".
                it.name = throwable.javaClass.canonicalName ?: "NA"
            }
        }
    }


    private fun createThreads(thread: Thread, throwable: Throwable, isCrash: Boolean): MutableList<CrashThread> {
        val threads = mutableListOf<CrashThread>()

        // The given thread goes first. It is flagged as main only when its name is exactly "main",
        // and its frames come from the throwable rather than from the thread's current stack.
        threads.add(
            CrashThread(
                "${thread.id}",
                thread.name == "main",
                isCrash,
                thread.name,
                getStackTrace(thread, throwable, isCrash)
            )
        )

        // Entries taken from the live thread map are never marked as crashed and use each thread's
        // current stack. The throwing thread is already listed above.
        Thread.getAllStackTraces().keys.forEach {
            if (it == thread) return@forEach
            threads.add(
                CrashThread(
                    "${it.id}",
                    it.name == "main",
                    false,
                    it.name,
                    getStackTrace(it, null, isCrash)
                )
            )
        }

        return threads;
    }


    private final fun getStackTrace(
        thread: Thread?,
        throwable: Throwable?,
        isCrash: Boolean
    ): List<ThreadStackTrace>? {
        // With a throwable, its frames are used and only the top frame (index 0) is flagged, and
        // only for a fatal crash. With no throwable, the thread's current stack is used and no
        // frame is flagged. The result is null only when both arguments are null. A three-frame
        // trace yields indices 0, 1 and 2, each frame with its toString text and its hashCode as
        // an id.
        return throwable?.let {
            it.stackTrace.mapIndexed { index, it ->
                ThreadStackTrace(
                    index,
                    index == 0 && isCrash,
                    "$it",
                    "${it.hashCode()}",
                    it.lineNumber,
                    it.className
                )
            }

        } ?: thread?.stackTrace?.mapIndexed { index, it ->
            ThreadStackTrace(
                index,
                false,
                "$it",
                "${it.hashCode()}",
                it.lineNumber,
                it.className
            )
        }
    }
}
