/*
 * Loads an encoded configuration from a file or from the fetcher, decodes it with the current
 * formats, checks its OS and version headers and builds a TmConfiguration. That configuration may
 * then be swapped for a newer locally stored core config. lastConfigId records the id of whichever
 * configuration was produced last, and ConfigUpdater compares against it.
 */
package com.tm.configuration

import android.content.Context
import com.tm.monitoring.TmCoreMediator
import com.tm.util.FileStorage
import com.ixvoza.netperform.NetPerformContext
import com.ixvoza.netperform.NetPerformException
import org.json.JSONObject

@Suppress("unused")
object ConfigLoader {

	private val fetcher = ConfigFetcher()

	@JvmStatic
	var lastConfigId: Long = 0L
		private set

	@Throws(Exception::class)
	private fun loadFromEncoded(context: Context, encodedConfig: String?): TmConfiguration? =
		encodedConfig?.takeIf { it.isNotEmpty() }?.toByteArray()?.let {
			parseJsonConfig(context, ConfigParser.parseCurrent(it))
		}

	@JvmStatic
	@Throws(Exception::class)
	fun loadFromFile(context: Context, fileName: String): TmConfiguration? {
		val encodedConfig = String(FileStorage.readFile(context, fileName) ?: byteArrayOf())
		return loadFromEncoded(context, encodedConfig)
	}

	@JvmStatic
	@Throws(Exception::class)
	fun loadFromEnvironment(
		context: Context,
		environment: NetPerformContext.NetPerformEnvironment): TmConfiguration? {

		val encodedConfig = fetcher.getConfig(context, environment)
		return loadFromEncoded(context, encodedConfig)
	}

	private fun JSONObject.getHeaderVersion(): Int {
		return optInt("header.version")
	}

	@Throws(NetPerformException::class)
	private fun parseJsonConfig(context: Context, json: JSONObject): TmConfiguration {
		// lastConfigId takes the parsed id first, then the merged id if mergeWithLocal picks the
		// local config.
		return parseConfig(json).also { lastConfigId = it.configId }.let { mergeWithLocal(context, it) }
	}

	fun mergeWithLocal(context: Context, initialConfig: TmConfiguration): TmConfiguration {
		// The local core config is used only when its core.config.id exceeds the initial id;
		// otherwise the initial config is returned unchanged.
		return fetcher.loadCoreConfig(context)?.takeIf { ConfigUpdater.isNewerThan(it, initialConfig) }?.let { local ->
			ConfigMerger().parse(local, initialConfig).also { lastConfigId = it.configId }
		} ?: initialConfig
	}

	@JvmStatic
	@Throws(NetPerformException::class)
	fun parseConfig(jsonObject: JSONObject): TmConfiguration {
		val headerVersion = jsonObject.getHeaderVersion()
		return when {
			!isOsAndroid(jsonObject, headerVersion) -> throw NetPerformException("Invalid OS for config.")
			else -> ConfigMerger().parse(jsonObject).takeIf { isVersionCompatible(headerVersion, it) }
				?: throw NetPerformException(
					"Invalid config file version for NetPerform SDK")
		}
	}

	@JvmStatic
	fun isVersionCompatible(headerVersion: Int, cfg: TmConfiguration): Boolean =
		headerVersion >= 3 && try {
			val matcher = cfg.configSDKMatcher.trim()
			val sdkVersion = cfg.sdkVersion.trim()
			matcher.isNotEmpty() && sdkVersion.startsWith(matcher)
		} catch (e: java.lang.Exception) {
			TmCoreMediator.reportException(e)
			false
		}

	@JvmStatic
	fun isOsAndroid(cfgLocal: JSONObject, headerVersion: Int): Boolean =
		headerVersion >= 2 && cfgLocal.optString("header.os").trim().equals("android", true)
}
