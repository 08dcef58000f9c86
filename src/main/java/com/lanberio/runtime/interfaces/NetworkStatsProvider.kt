/*
 * Declares network usage queries for a connection type, an optional subscriber id and a time
 * range, giving a summary or detailed NetworkStats; both may throw SecurityException or
 * RemoteException.
 */
package com.lanberio.runtime.interfaces

import android.app.usage.NetworkStats
import android.os.RemoteException

interface NetworkStatsProvider {
    @Throws(SecurityException::class, RemoteException::class)
    fun querySummary(connectionType: Int, subscriberId: String?, fromTs: Long, toTs: Long): NetworkStats?
    @Throws(SecurityException::class, RemoteException::class)
    fun queryDetails(
        networkType: Int,
        subscriberId: String?,
        startTime: Long,
        endTime: Long
    ): NetworkStats?
}
