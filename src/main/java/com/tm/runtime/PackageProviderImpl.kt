/*
 * Wraps the platform PackageManager so callers can look up installed packages, package and
 * application records, and names or labels for a UID without handling API differences or lookup
 * exceptions. Each public lookup checks the SDK level and dispatches to a private pair of methods.
 * The Api33 variant wraps the Int flags in the typed PackageInfoFlags or ApplicationInfoFlags
 * introduced in API 33, and the Legacy variant passes them to the deprecated Int overload. The
 * package manager is fetched once from the context and shared by all methods; when it is null,
 * each method falls back to an empty list, array, string, record or null.
 */
package com.tm.runtime

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.tm.monitoring.TmCoreMediator
import com.tm.tracing.packages.AppRecord
import com.tm.tracing.packages.PackageRecord
import com.tm.util.UidUtils
import com.lanberio.runtime.interfaces.PackageProvider

/**
 * Packages provider that allows querying additional app-based values for the platform.
 */
@SuppressLint("QueryPermissionsNeeded")
internal class PackageProviderImpl(private val context: Context) : PackageProvider {

    /**
     * Resolved only on first access, so constructing the provider does not touch the context; the
     * nullable type lets every call site degrade through ?: instead of failing.
     */
    private val packageManagerLazy: Lazy<PackageManager?> = lazy {
        context.packageManager
    }
    private val packageManager by packageManagerLazy
    
    // Internal methods that can focus on the API version being used.
    @Suppress("DEPRECATION")
    private fun getInstalledPackagesLegacy(flags: Int): List<PackageInfo> {
        return packageManager?.getInstalledPackages(flags) ?: emptyList()
    }
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun getInstalledPackagesApi33(flags: Int): List<PackageInfo> {
        // flags.toLong() widens the same bit mask, e.g. GET_META_DATA (128) becomes 128L, so both
        // variants query with identical flags.
        return packageManager?.getInstalledPackages(PackageManager.PackageInfoFlags.of(flags.toLong()))
            ?: emptyList()
    }
    @Suppress("DEPRECATION")
    private fun getPackageRecordLegacy(packageName: String, flags: Int): PackageRecord {
        // An unknown package name is swallowed. The caller gets an empty PackageRecord, the same as
        // when there is no package manager.
        try {
            val packageInfo = packageManager?.getPackageInfo(
                packageName, flags
            )
            if (packageInfo != null) {
                return PackageRecord.fromPackageInfo(packageInfo)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return PackageRecord()
    }
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun getPackageRecordApi33(packageName: String, flags: Int): PackageRecord {
        // Same fallback as the legacy variant: an unknown name or a null manager both end in an
        // empty PackageRecord.
        try {
            val packageInfo = packageManager?.getPackageInfo(
                packageName, PackageManager.PackageInfoFlags.of(flags.toLong())
            )
            if (packageInfo != null) {
                return PackageRecord.fromPackageInfo(packageInfo)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return PackageRecord()
    }
    @Suppress("DEPRECATION")
    private fun getAppRecordLegacy(packageName: String, flags: Int): AppRecord {
        // An unknown package yields an empty AppRecord instead of an exception.
        try {
            val info = packageManager?.getApplicationInfo(packageName, flags)
            if (info != null) {
                return AppRecord.fromApplicationInfo(info)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        // Also returned when packageManager is null, so callers see the same empty AppRecord for a
        // missing manager and an unknown package.
        return AppRecord()
    }
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun getAppRecordApi33(packageName: String, flags: Int): AppRecord {
        try {
            // ApplicationInfoFlags rather than PackageInfoFlags, because this call reads
            // ApplicationInfo instead of PackageInfo.
            val info = packageManager?.getApplicationInfo(
                packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong())
            )
            if (info != null) {
                return AppRecord.fromApplicationInfo(info)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return AppRecord()
    }
    
    override fun getPackageRecordByName(packageName: String): PackageRecord {
        // Delegates with GET_META_DATA so the PackageInfo is fetched with its meta-data; the SDK
        // split happens in getPackageRecordWithFlags.
        return getPackageRecordWithFlags(packageName, PackageManager.GET_META_DATA)
    }

    @Suppress("DEPRECATION")
    override fun getInstalledPackages(flags: Int): List<PackageInfo> {
        // Returns an empty list before any query while TmCoreMediator reports itself disabled;
        // none of the other lookups here make this check.
        if (!TmCoreMediator.getInstance().isEnabled) { return emptyList() }
        
        // SDK_INT picks the overload at run time, e.g. 34 takes the API 33 path and 31 the legacy
        // one.
        return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getInstalledPackagesApi33(flags)
        } else {
            getInstalledPackagesLegacy(flags)
        }
    }

    /**
     * Returns an AppRecord built from ApplicationInfo; getPackageRecordWithFlags is the one that
     * builds a PackageRecord from PackageInfo.
     */
    override fun getPackageRecord(packageName: String, flags: Int): AppRecord {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getAppRecordApi33(packageName, flags)
        }
        return getAppRecordLegacy(packageName, flags)
    }

    override fun getPackageRecordWithFlags(packageName: String, flags: Int): PackageRecord {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getPackageRecordApi33(packageName, flags)
        }
        return getPackageRecordLegacy(packageName, flags)
    }

    override fun getPackagesForUid(uid: Int): Array<String> {
        // Several packages can share one UID, so more than one name may come back; an unknown UID
        // or a missing manager gives an empty array.
        return packageManager?.getPackagesForUid(uid) ?: arrayOf()
    }

    override fun getPackageNameForUid(uid: Int): String {
        // System UIDs, as judged by UidUtils, are named by UidUtils instead of the package
        // manager; other UIDs fall back to an empty string when no name is found.
        if (UidUtils.isSystemUid(uid)) {
            return UidUtils.getNameForSystemUid(uid)
        }
        return packageManager?.getNameForUid(uid) ?: ""
    }

    override fun getNameForUid(uid: Int): String? {
        // Unlike getPackageNameForUid, there is no system-UID mapping here, and a null result is
        // passed through to the caller.
        return packageManager?.getNameForUid(uid)
    }

    override fun getAppLabel(applicationInfo: ApplicationInfo): String {
        // Uses the same system-UID mapping as getPackageNameForUid, so system UIDs get the
        // UidUtils name instead of a manifest label; getApplicationLabel yields a CharSequence,
        // hence toString().
        return if (UidUtils.isSystemUid(applicationInfo.uid)) {
            UidUtils.getNameForSystemUid(applicationInfo.uid)
        } else {
            (packageManager?.getApplicationLabel(applicationInfo) ?: "").toString()
        }
    }

}
