/*
 * Caches one process-wide telephony-avoidance answer, computed from a WorkaroundRegistry on the
 * first call and reused afterwards.
 */
package com.lanberio.runtime

object RuntimeChecks {
	private val workaroundRegistryLazy = lazy { WorkaroundRegistry() }
	private val workaroundRegistry by workaroundRegistryLazy

	private val avoidTelephonyEnabledLazy = lazy { workaroundRegistry.isAvoidTelephony }
	private val avoidTelephonyEnabled by avoidTelephonyEnabledLazy

	fun isAvoidTelephony(): Boolean {
		return avoidTelephonyEnabled
	}
}
