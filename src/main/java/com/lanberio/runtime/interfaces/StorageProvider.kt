package com.lanberio.runtime.interfaces

import android.app.usage.StorageStats
import java.util.UUID

interface StorageProvider {
    /**
     * The return type is non-null, so a failure can only surface as an exception.
     */
    fun queryStorageStats(storageUuid: UUID, uid: Int): StorageStats
}
