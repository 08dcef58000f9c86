/*
 * On flush success, logs how many events were sent, then records and removes them in storage.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.models.Event

private class FlushSuccessHandler(
	private val coreManager: CoreManagerImpl,
	private val events: List<Event>
) : (Unit) -> Unit {
	override fun invoke(it: Unit) {
		coreManager.logVerbose("Flush success, ${events.size} events flushed")
		coreManager.suspended({
			with(coreManager.storageManager) {
				increaseSentEventCount(events.size)
				// The count and the deletion use the same list, so 5 flushed events add 5 and
				// delete those 5.
				deleteEvents(events)
			}
		})
	}
}
