/*
 * Room access to event_table, where the time key orders events so callers read and delete the
 * oldest first. getEvents and getEventsCount return Flows that emit again whenever the table
 * changes.
 */
package com.ixvoza.lib.seclibng.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {
    /**
     * The default conflict strategy aborts, so inserting a second event with an existing time
     * throws.
     */
    @Insert
    suspend fun insertEvent(event: Record?):Long

    @Query("SELECT event FROM event_table ORDER BY time LIMIT :count")
    suspend fun getOldestEvents(count: Int): List<String>

    @Query("SELECT event FROM event_table ORDER BY time")
    fun getEvents(): Flow<List<String>>

    /**
     * Removes the same oldest count rows that getOldestEvents(count) returns, so the two calls can
     * pair as read-then-delete.
     */
    @Query("DELETE from event_table WHERE time IN (SELECT time FROM event_table ORDER BY time LIMIT :count)")
    suspend fun deleteEvents(count:Int)

    @Query("DELETE from event_table where time < :timestamp")
    suspend fun deleteEventsBefore(timestamp:Long)

    @Delete
    suspend fun deleteEvents(events: List<Record>)


    @Query("DELETE from event_table WHERE time IN (SELECT time from event_table ORDER BY time LIMIT 1)")
    suspend fun deleteOldestEvent()

    @Query("SELECT COUNT(*) FROM event_table")
    fun getEventsCount(): Flow<Int>

    @Query("DELETE from event_table")
    suspend fun deleteAll()
}
