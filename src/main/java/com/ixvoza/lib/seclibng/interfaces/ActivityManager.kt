/*
 * Supplies the session id and adds activity details to either a crash report's application details
 * or an event.
 */
package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.crash_report.ApplicationDetails

interface ActivityManager {

    /** @return a state aware session Id. */
    fun getSessionId(): String
    fun addActivityDetails(application: ApplicationDetails)
    fun addActivityDetails(event: Event)
}
