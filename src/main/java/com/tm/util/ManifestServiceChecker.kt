/*
 * Checks that the app's own package declares the required service classes, using the package
 * record fetched with the services flag. Services.service must always be listed, and from API
 * level 21 Services.jobService must be listed too. Services are matched by class name.
 */
package com.tm.util

import android.app.Service
import android.content.Context
import android.content.pm.PackageManager
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.ServiceRegistry
import com.lanberio.runtime.Services
import com.tm.tracing.packages.PackageRecord

internal object ManifestServiceChecker {
    private fun containsService(
        packageInfo: PackageRecord,
        service: Class<out Service>
    ): Boolean = service.name.let { search ->
        packageInfo.getServices().any { it.getName() == search }
    }

    @JvmStatic
    fun hasRequiredServices(context: Context): Boolean {
        val packageName = context.packageName
        val registry = ServiceRegistry
        val packageProvider = registry.packageProvider
        return try {
            packageProvider.getPackageRecordWithFlags(
                packageName,
                PackageManager.GET_SERVICES
            )
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
            // Returns from the whole function, not just the catch branch, so the let block below
            // only ever runs with a fetched record.
            return false
        }.let { record ->
            var result = containsService(
                record,
                Services.service
            )
            if (registry.apiLevel >= 21) {
                result = result && containsService(
                    record,
                    Services.jobService
                )
            }
            result
        }
    }
}
