package com.lanberio.runtime.interfaces

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.tm.tracing.packages.PackageInfo2
import com.tm.tracing.packages.PackageRecord

interface PackageProvider {
    fun getInstalledPackages(flags: Int): List<PackageInfo>
    fun getPackageRecordWithFlags(packageName: String, flags: Int): PackageInfo2
    /**
     * An array because several packages can share one uid. It may be null.
     */
    fun getPackageNameForUid(uid: Int): Array<out String?>?
    fun getNameForUid(uid: Int): String?
    fun getPackageRecord(packageName: String, flags: Int): PackageRecord?
    fun getAppLabel(info: ApplicationInfo?): String?
    fun getPackageRecordByName(packageName: String): PackageRecord?
}
