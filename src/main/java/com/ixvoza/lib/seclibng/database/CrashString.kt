/*
 * Holds one stored crash text; an id of 0 lets Room generate the key.
 */
package com.ixvoza.lib.seclibng.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "crash_table")
data class CrashString(@PrimaryKey(autoGenerate = true) val id: Long=0, val crash:String)
