/*
 * Binds a cell location and a signal strength to a timestamp and to the way the snapshot was
 * created. One constructor derives identity, location, signal and, from API P on, connection
 * status from a CellInfo. The other takes a ready-made location and signal with a default
 * identity. Both push the location's network type into the signal object, and equality treats
 * snapshots of the same location taken within a second of each other as equal.
 */
package com.tm.cell

import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import com.tm.cell.rocellidentity.RoCellIdentity
import com.lanberio.runtime.ServiceRegistry
import com.tm.signal.rosignal.RoSignalStrength
import com.lanberio.util.time.TimeUtil

class CellSnapshot {

	/**
	 * Stays -1 unless the snapshot was built from a CellInfo on API P or later.
	 */
	private var connectionStatus = -1
	
	val cellLocation: CellInfoModel
	
	val signalStrength: RoSignalStrength
	
	private val timestamp: Long
	
	private val identity: RoCellIdentity
	
	private val initType: InitType
	
	constructor(ts: Long, roCell: CellInfo, initType: InitType) {
		this.timestamp = ts
		this.identity = RoCellIdentity.buildFromCellInfo(roCell)
		this.cellLocation = CellInfoModel.buildFromCellInfo(roCell)
		this.signalStrength = RoSignalStrength.buildFromCellInfo(roCell)
		this.initType = initType
		signalStrength.setNetworkType(cellLocation.networkType)
		readConnectionStatus(roCell)
	}
	
	constructor(ts: Long, roSignalStrength: RoSignalStrength, roCellLocation: CellInfoModel, initType: InitType) {
		this.timestamp = ts
		this.identity = RoCellIdentity.defaultIdentity()
		this.cellLocation = roCellLocation
		this.signalStrength = roSignalStrength
		this.initType = initType
		roSignalStrength.setNetworkType(roCellLocation.networkType)
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other)
		    return true
		if (other == null || CellSnapshot::class.java != other.javaClass)
		    return false
		val that = other as CellSnapshot
		// Example: equal locations stamped at 5000 and 5900 ms are equal, while those at 5000 and
		// 6100 ms are not.
		return Math.abs(this.timestamp - that.timestamp) <= 1000 && this.cellLocation == that.cellLocation
	}

	/**
	 * Hashes only the location, because a timestamp compared with a tolerance cannot feed a
	 * consistent hash; snapshots that are equal therefore always share a hash.
	 */
	override fun hashCode(): Int {
		var result = 0
		result = 31 * result + this.cellLocation.hashCode()
		return result
	}

	override fun toString(): String {
		return java.lang.StringBuilder(1024)
			.append("Time stamp: ").append(TimeUtil.formatTimestamp(this.timestamp))
			.append(" ROCellLocation: ").append(this.cellLocation.toString())
			.append(" ROSignalStrength: ").append(this.signalStrength.toString())
			.append(" ConnectionStatus: ").append(this.connectionStatus)
			.toString()
	}

	private fun readConnectionStatus(roCell: CellInfo) {
		if (ServiceRegistry.apiLevel >= Build.VERSION_CODES.P) {
			this.connectionStatus = roCell.cellConnectionStatus
		}
	}

	fun isInitType(initType: InitType): Boolean {
		return this.initType == initType
	}

	enum class ServiceType(private val value: Int) {
		VOICE(0), DATA(1), UNKNOWN(3),
		@Suppress("unused")
		NOT_IN_SERVICE(4);

		fun getValue(): Int {
			return value
		}
	}
	
	enum class InitType(@Suppress("unused") private val value: Int) {
		CELL_INFO(0), CELL_LOCATION(1), SIGNAL_STRENGTH(2)
	}
	
	companion object {
		@JvmStatic
		fun isNrCellInfo(cellInfo: CellInfo): Boolean {
			return ServiceRegistry.isApiAtLeast(Build.VERSION_CODES.Q) && cellInfo is CellInfoNr
		}

		@JvmStatic
		fun isTdscdmaCellInfo(cellInfo: CellInfo): Boolean {
			return ServiceRegistry.isApiAtLeast(Build.VERSION_CODES.Q) && cellInfo is CellInfoTdscdma
		}
	}
	
}
