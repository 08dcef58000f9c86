/*
 * Loads the raw bytes of the file named after the config id with a .cfg suffix under the
 * configuration's configLocation; the result is nullable.
 */
package com.tm.configuration

import com.tm.transmission.StoragePaths
import com.tm.util.ByteHexUtil

class ConfigFileRepository(private val config: TmConfiguration) : ConfigRepository {
	override fun loadConfigBytes(configId: Long): ByteArray? {
		return ByteHexUtil.readBytes(
			StoragePaths.resolve(config.configLocation, "$configId.cfg"))
	}
}
