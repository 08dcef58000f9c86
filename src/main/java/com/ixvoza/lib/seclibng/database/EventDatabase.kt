/*
 * Room database over both the event and crash tables, stored as "event_database". getDatabase
 * builds it on the first call and returns the cached instance afterwards.
 */
package com.ixvoza.lib.seclibng.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Record::class, CrashString::class], version = 1, exportSchema = false)
abstract class EventDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao
    abstract fun crashDao(): CrashDao

    companion object {

        /**
         * Volatile so that a thread reading INSTANCE outside the lock sees a fully assigned
         * database.
         */
        @Volatile
        private var INSTANCE: EventDatabase? = null

        fun getDatabase(context: Context): EventDatabase {
            return INSTANCE ?: synchronized(EventDatabase) {
                Room.databaseBuilder(
                    context,
                    EventDatabase::class.java,
                    "event_database"
                )
                    .build()
                    .apply { INSTANCE = this }
            }
        }
    }
}
