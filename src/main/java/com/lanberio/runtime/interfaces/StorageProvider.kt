package com.lanberio.runtime.interfaces

import android.app.usage.StorageStats
import java.util.UUID

interface StorageProvider {
    /**
     * Null when the statistics cannot be read.
     */
    fun queryStorageStats(storageUuid: UUID, uid: Int): StorageStats?
}
