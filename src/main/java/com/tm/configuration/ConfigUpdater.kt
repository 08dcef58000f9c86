/*
 * Installs a newer remote configuration by id. Bytes from the repository are kept only if they
 * decode with the current formats to an id above tmConfiguration's. They then replace the stored
 * ro_core_rem.cfg and are merged with the local configuration, and a version change deletes that
 * file.
 */
package com.tm.configuration

import android.content.Context
import com.tm.monitoring.VersionChangeListener
import com.tm.util.FileStorage
import org.json.JSONObject

class ConfigUpdater(
	private val repository: ConfigRepository,
	private val context: Context,
	private val tmConfiguration: TmConfiguration,
) :
	VersionChangeListener {

	override fun onVersionChanged(fromVersion: Int, toVersion: Int) {
		FileStorage.deleteFile(context, "ro_core_rem.cfg")
	}
	companion object {
		/**
		 * A missing id reads as -1, so such a config counts as newer only against an id below -1.
		 */
		private fun JSONObject.getConfigId(): Long = optLong("core.config.id", -1L)

		fun isNewerThan(remoteConfig: JSONObject, tmConfiguration: TmConfiguration): Boolean =
			remoteConfig.getConfigId() > tmConfiguration.configId
	}

	fun update(configId: Long) {
		// Ids at or below the last loaded one are skipped before any read.
		if (configId <= ConfigLoader.lastConfigId) return
		repository.loadConfigBytes(configId)?.takeIf {
			isNewerThan(ConfigParser.parseCurrent(it), tmConfiguration)
		}?.also {
			FileStorage.deleteFile(context, "ro_core_rem.cfg")
			FileStorage.save(it, "ro_core_rem.cfg")
			ConfigLoader.mergeWithLocal(context, tmConfiguration)
		}
	}

}
