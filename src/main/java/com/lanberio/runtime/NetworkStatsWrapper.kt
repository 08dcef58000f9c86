/*
 * Forwards detail and summary network-usage queries to NetworkStatsManager, after normalizing the
 * subscriber ID. Both queries return null when the manager is unavailable.
 */
package com.lanberio.runtime

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.os.Build
import android.os.RemoteException
import com.lanberio.runtime.interfaces.NetworkStatsProvider

class NetworkStatsWrapper(private val context: Context) : NetworkStatsProvider {
    /**
     * Null below M, so both queries return null there instead of reaching the platform.
     */
    private val statsManager: NetworkStatsManager? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
        else null
    }

    /**
     * Nothing here catches exceptions, so these declared exceptions from the platform call reach
     * the caller unchanged.
     */
    @Throws(SecurityException::class, RemoteException::class)
    override fun queryDetails(
        networkType: Int,
        subscriberId: String?,
        startTime: Long,
        endTime: Long
    ): NetworkStats? {
        return statsManager?.queryDetails(
            networkType,
            normalize(subscriberId),
            startTime,
            endTime
        )
    }

    @Throws(RemoteException::class, SecurityException::class)
    override fun querySummary(
        connectionType: Int,
        subscriberId: String?,
        fromTs: Long,
        toTs: Long
    ): NetworkStats? {
        return statsManager?.querySummary(
            connectionType,
            normalize(subscriberId),
            fromTs,
            toTs
        )
    }

    /**
     * Only null and empty input become null. Any other string, including one made only of spaces,
     * is passed on unchanged, because the check is isEmpty and not isBlank.
     */
    companion object SubscriberIdUtil {
        // An empty subscriber ID is passed on as null.
        private fun normalize(id: String?): String? {
            if (id == null) return null
            if (id.isEmpty()) return null
            return id
        }
    }
}
