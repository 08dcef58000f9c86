package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.database.CrashString
import com.ixvoza.lib.seclibng.models.Event

import kotlinx.coroutines.flow.Flow

/**
 * The ordering is not uniform. deleteOldestEvent and deleteCrash remove the first row by ID, while
 * getEvents(count) orders by creation timestamp. getEvents(count) returns null when nothing is
 * found, unlike the non-null StorageManager version. insertCrash is not suspending, but getCrash
 * and deleteCrash are. deleteEventsBefore(t) removes only events created before t, e.g. with t =
 * 5000, an event stamped 5000 stays.
 */
interface DatabaseManager {
    /**
     * fetch the total count of events stored in the database.
     * @return A [Flow] emitting the total count of rows in the events table.
     */
    fun getEventsCount(): Flow<Int>

    /**
     * Deletes all rows in the event_Logs table in the local database.
     *
     *
     * @return True if the operation was successful, false otherwise.
     */
    suspend fun deleteAllEvents(): Boolean

    /**
     * Deletes the oldest event from the database.
     *
     * This method removes the first row in the Events table in order of ID.
     *
     * @return true if the deletion was successful, false otherwise.
     */
    suspend fun deleteOldestEvent(): Boolean

    /**
     * Deletes events from the database that match the provided list of events.
     *
     * @param events The list of events to be deleted from the event table.
     * @return Returns true if the deletion was successful, false otherwise.
     */
    suspend fun deleteEvents(events: List<Event>): Boolean

    /**
     * Fetches the specified number of events from the database, ordered by their creation timestamp.
     *
     * @param count The number of events to retrieve.
     * @return A list of [Event] containing the specified number of events, or null if no events are found.
     */
    suspend fun getEvents(count: Int): List<Event>?

    /** Provides a flow that maps the events in the database to a list of events.
     *
     * @return A flow that emits a list of events for every change in the events in the database.
     * */
    fun getEvents(): Flow<List<Event>>

    /**
     * Saves an event to the database.
     *
     * This method adds a new event to the Events table with the current timestamp.
     *
     * @param event The [Event] to be saved. The screenData property will be converted to a JSON string.
     * @return True if the event was successfully saved, false otherwise.
     */
    suspend fun saveEvent(event: Event): Boolean

    /**
     * Deletes events from the database that have a creation timestamp before the specified time.
     *
     * @param timestamp The time before which events are deleted.
     * @return True if events were successfully deleted, false otherwise.
     */
    suspend fun deleteEventsBefore(timestamp: Long): Boolean

    /**
     * Inserts a crash string into the local database.
     *
     * @param crashString The crash string to be inserted into the database.
     */
    fun insertCrash(crashString: CrashString)

    /**
     * Retrieves the oldest crash string from the local database.
     *
     * @return The oldest crash string, or null if the database is empty.
     */
    suspend fun getCrash(): String?

    /**
     * Deletes the oldest crash from the database.
     *
     * This method removes the first row of the Crash table in order of ID.
     */
    suspend fun deleteCrash()
}
