/*
 * Suspending action that saves the captured settings to storage, or does nothing when they are
 * null.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.models.Settings

private class SettingsSaver(private val settings: Settings?, private val coreManager: CoreManagerImpl) : suspend () -> Unit {
	override suspend fun invoke() {
		if (settings != null) {
			coreManager.storageManager.saveSettings(settings)
		}
	}
}
