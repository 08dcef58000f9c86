package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.Event

import org.json.JSONArray

/**
 * Decides which events are kept and builds the headers that go with a flush.
 */
interface EventManager {

    /**
     * @param event the event to check.
     * @param blacklistConditions the blacklist conditions from the settings, or null for none.
     * @return true when the event matches one of the conditions and must not be stored.
     */
    fun isBlacklisted(event: Event, blacklistConditions: JSONArray?): Boolean

    /** @return the trace headers sent along with a flush of events. */
    fun createEventHeaders(): Map<String, String>

    /** @return the subject id of this install. */
    fun getSubjectId(): String
}
