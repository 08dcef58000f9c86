/*
 * Adapts a non-suspending events-to-flow function into a suspending one, passing the event list
 * straight through.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.models.Event
import kotlinx.coroutines.flow.Flow

private class FlushEventsApiReference(private val receiver: (List<Event>) -> Flow<Unit>) : suspend (List<Event>) -> Flow<Unit> {
	override suspend fun invoke(events: List<Event>): Flow<Unit> {
		return receiver(events)
	}
}
