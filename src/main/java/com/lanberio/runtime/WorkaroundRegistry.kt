/*
 * Decides whether typed device workarounds apply by matching their requirements against the API
 * level and manufacturer reported by ServiceRegistry. A workaround is on only when both its level
 * set and its lowercased manufacturer set contain the device values. A type with no list entry,
 * such as NONE, is off. The telephony flag is evaluated once, on first read.
 */
package com.lanberio.runtime

import android.os.Build
import java.util.Locale

class WorkaroundRegistry {
	private val workarounds: List<Workaround>

	private val avoidTelephonyLazy = lazy { isEnabled(WorkaroundType.AVOID_TELEPHONY_MGR_ANR) }
	val isAvoidTelephony by avoidTelephonyLazy

	init {
		workarounds = listOf(
			Workaround(
				WorkaroundType.AVOID_TELEPHONY_MGR_ANR, WorkaroundRequirements(
					androidVersions = setOf(Build.VERSION_CODES.R),
					manufacturerNames = setOf("Xiaomi")
				)
			)

		)
	}

	private fun isEnabled(id: WorkaroundType): Boolean {
		return workarounds.find {
			it.type == id
		}?.let {
			matchesRequirements(it.requirements)
		} ?: false
	}

	private fun matchesRequirements(requirements: WorkaroundRequirements): Boolean {
		return matchesAndroidVersion(requirements.androidVersions) && matchesManufacturer(requirements.manufacturerNames)
	}

	private fun matchesAndroidVersion(androidVersions: Set<Int>): Boolean {
		// This is exact set membership, so a listed level does not match neighbouring levels.
		return androidVersions.contains(ServiceRegistry.apiLevel)
	}

	private fun matchesManufacturer(manufacturers: Set<String>): Boolean {
		// Both sides are lowercased with Locale.ROOT, so differences in case still match.
		return manufacturers.contains(ServiceRegistry.manufacturer.lowercase(Locale.ROOT))
	}

	data class Workaround(
		val type: WorkaroundType,
		val requirements: WorkaroundRequirements,
	)

	class WorkaroundRequirements(val androidVersions: Set<Int>, manufacturerNames: Set<String>) {
		val manufacturerNames: Set<String>

		init {
			// Lowercasing here keeps the names comparable with matchesManufacturer, and names that
			// differ only by case collapse into one entry.
			this.manufacturerNames = manufacturerNames.map {
				it.lowercase(Locale.ROOT)
			}.toSet()
		}


	}

	enum class WorkaroundType {
		NONE,
		AVOID_TELEPHONY_MGR_ANR
	}


}
