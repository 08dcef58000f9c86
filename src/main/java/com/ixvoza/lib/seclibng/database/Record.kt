/*
 * Holds one event_table row; time is the key, so each timestamp holds only one event.
 */
package com.ixvoza.lib.seclibng.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "event_table")
data class Record (
    @PrimaryKey var time: Long,
    val event: String
)
