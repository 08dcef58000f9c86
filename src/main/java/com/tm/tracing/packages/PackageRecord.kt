package com.tm.tracing.packages

import android.content.pm.PackageInfo

/**
 * The parts of a package's PackageInfo the SDK reads. The empty record stands for an unknown
 * package.
 */
class PackageRecord(
    val packageName: String = "",
    val versionName: String = "",
    private val services: List<ServiceRecord> = emptyList()
) {
    /**
     * A service the package's manifest declares.
     */
    class ServiceRecord(private val name: String) {
        fun getName(): String = name
    }

    /**
     * Filled only when the package was looked up with PackageManager.GET_SERVICES.
     */
    fun getServices(): List<ServiceRecord> = services

    companion object {
        @JvmStatic
        fun fromPackageInfo(info: PackageInfo): PackageRecord = PackageRecord(
            info.packageName ?: "",
            info.versionName ?: "",
            info.services?.map { ServiceRecord(it.name) } ?: emptyList()
        )
    }
}
