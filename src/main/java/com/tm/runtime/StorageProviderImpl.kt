/*
 * Reads storage statistics for one UID on one storage volume through a StorageStatsManager fetched
 * lazily from the context on first use.
 */
package com.tm.runtime

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.lanberio.runtime.interfaces.StorageProvider
import java.io.IOException
import java.util.UUID

/**
 * Storage provider that queries per-app storage statistics.
 */
@RequiresApi(value = Build.VERSION_CODES.O)
internal class StorageProviderImpl(private val context: Context) : StorageProvider {

    private val storageStatsManagerLazy: Lazy<StorageStatsManager?> = lazy {
        // This check repeats the class-level RequiresApi; below O the manager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(StorageStatsManager::class.java)
        } else {
            null
        }
    }
    private val storageStatsManager by storageStatsManagerLazy
    
    override fun queryStorageStats(storageUuid: UUID, uid: Int): StorageStats? {
        // An IOException from the query and a missing manager both return null, so callers cannot
        // tell them apart.
        return try {
            storageStatsManager?.queryStatsForUid(storageUuid, uid)
        } catch (ex: IOException) {
            null
        }
    }

    
}
