/*
 * Room access to crash_table: an insert replaces any row with the same id, getCrash returns one
 * row's text in no set order or null when the table is empty, and deleteAll empties the table.
 */
package com.ixvoza.lib.seclibng.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CrashDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCrash(crash: CrashString)

    @Query("SELECT crash FROM crash_table LIMIT 1")
    suspend fun getCrash(): String?

    @Query("DELETE from crash_table")
    suspend fun deleteAll()
}
