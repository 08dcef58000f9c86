package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.HomeDoc
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel

import kotlinx.coroutines.flow.Flow

/**
 * flush only signals completion by emitting Unit, while submitCrash emits an Int. Results arrive
 * through collecting the returned Flow, not as a return value.
 */
interface NetworkManager {
    /** Retrieves the settings from the API endpoint.
     *
     * @return A coroutine Flow that emits the settings.
     */
    fun getSettings(): Flow<Settings>

    /**
     * Returns a Flow like getSettings, so the value arrives through collection.
     */
    fun getHomeDoc(): Flow<HomeDoc>

    /**
     * Submits the provided events to the network.
     *
     * @param events The events to be submitted.
     * @param headers The headers sent with the request.
     * @return A coroutine Flow that emits the result of the submission.
     */
    fun flush(events: List<Event>, headers: Map<String, String>): Flow<Unit>

    /**
     * Submits the provided crash report to the network.
     *
     * @param crashModel The crash report to be submitted.
     * @return A coroutine Flow that emits the result of the submission.
     */
    fun submitCrash(crashModel: CrashModel): Flow<Int>
}
