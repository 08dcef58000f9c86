package com.lanberio.runtime.interfaces

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.tm.tracing.packages.AppRecord
import com.tm.tracing.packages.PackageRecord

interface PackageProvider {
    fun getInstalledPackages(flags: Int): List<PackageInfo>
    fun getPackageRecordWithFlags(packageName: String, flags: Int): PackageRecord
    /**
     * Several packages can share one uid; the array is empty when none is found.
     */
    fun getPackagesForUid(uid: Int): Array<String>
    /**
     * The name of the package (or of the system uid) that owns the uid, empty when unknown.
     */
    fun getPackageNameForUid(uid: Int): String
    fun getNameForUid(uid: Int): String?
    fun getPackageRecord(packageName: String, flags: Int): AppRecord
    fun getAppLabel(applicationInfo: ApplicationInfo): String
    fun getPackageRecordByName(packageName: String): PackageRecord
}
