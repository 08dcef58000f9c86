/*
 * Samples the device-wide byte counters from TrafficStats on each tick or sampleOnce call. Each
 * change becomes a SpeedSample tagged with the cached cell, signal, roaming and device state, and
 * goes to a SampleStore and to a sliding window that yields peak speeds while speed listeners
 * exist. Cell, signal and state callbacks only refresh that cached context or end the run. start
 * must come first, because both sampling entry points do nothing until it sets active, and stop or
 * a connect callback clears active again.
 */
package com.tm.bgtraffic

import android.net.TrafficStats
import com.tm.apis.ApiUtils
import com.tm.apis.TimeSource
import com.tm.cell.CellInfoModel
import com.tm.cell.CellSnapshot
import com.tm.monitoring.LogSource
import com.tm.monitoring.TmCoreMediator
import com.tm.observer.CellSignalListener
import com.tm.observer.StateListener
import com.lanberio.runtime.ServiceRegistry
import com.tm.signal.rosignal.RoSignalStrength

@Suppress("unused")
class BackgroundTraffic(private val mediator: TmCoreMediator) : LogSource, CellSignalListener, StateListener {

	private val recorder = TrafficRecorder()
	private var active = false
	private var roaming = false
	/**
	 * Counts sampleTraffic calls since the last reset, whether or not the counters moved;
	 * sampleOnce flushes once it reaches 20 and tick stops the run once it reaches 30.
	 */
	private var ticksSinceSample = 0
	/**
	 * Counts calls in which neither byte counter moved; sampleOnce flushes after more than 4 of
	 * them.
	 */
	private var idleTicks = 0
	private var lastRxBytes = 0L
	private var lastTxBytes = 0L
	private var signalStrength = RoSignalStrength.defaultSignalStrength()
	private val store = SampleStore(getTag())

	companion object {
		@JvmStatic
		fun isEnabled(): Boolean = TmCoreMediator.getConfig().isBackgroundTrafficEnabled()

		private fun timeDifference(last: SpeedSample, first: SpeedSample): Long = last.timestamp - first.timestamp
		private fun isRxDominant(first: SpeedSample, last: SpeedSample): Boolean =
			last.rxBytes - first.rxBytes > last.txBytes - first.txBytes
	}

	private var cellLocation = ServiceRegistry.dataSimInfo.getCellLocation()

	/**
	 * Window for reportSpeed, oldest sample first; it is emptied whenever no speed listener is
	 * registered.
	 */
	private val samples = ArrayList<SpeedSample>()

	init {
		mediator.getObserver().addCellSignalListener(this as CellSignalListener)
		mediator.getObserver().addStateListener(this as StateListener)
		mediator.registerLogSource(this)
	}

	fun isActive(): Boolean {
		return active
	}

	fun resetCounters() {
		ticksSinceSample = 0
		idleTicks = 0
	}

	fun start() {
		if (!isEnabled()) return
		if (isMonitoringBlocked()) return
		active = true
		ticksSinceSample = 0
		idleTicks = 0
		recorder.start()
		store.reset()
	}

	fun stop() {
		stopSampling(false)
	}

	/**
	 * Samples until 20 calls have accumulated, then flushes the store instead of sampling and
	 * restarts the count; independently, more than 4 unchanged reads also flush and reset both
	 * counters, so a quiet link is flushed early.
	 */
	fun sampleOnce() {
		if (!active) return
		if (ticksSinceSample < 20) {
			sampleTraffic()
		} else {
			flushStore()
			ticksSinceSample = 0
		}
		if (idleTicks > 4) {
			flushStore()
			ticksSinceSample = 0
			idleTicks = 0
		}
	}

	/**
	 * Returns true while fewer than 30 sampling calls have accumulated since the last reset,
	 * sampling and letting the recorder record; once the count reaches 30 the call stops the run
	 * with a flush and log instead and returns false.
	 */
	fun tick(): Boolean {
		if (!active) return false
		val didWork = if (ticksSinceSample < 30) {
			sampleTraffic()
			if (recorder.shouldRecord()) {
				recorder.record()
			}
			true
		} else {
			stop()
			false
		}
		return didWork
	}

	private fun isMonitoringBlocked(): Boolean = mediator.getObserver().getStateMonitor().isBlocked()

	@Suppress("NAME_SHADOWING")
	override fun onCellLocationChanged(roCellLocation: CellInfoModel, subscriptionId: Int) {
		if (roCellLocation.matchesServiceType(CellSnapshot.ServiceType.DATA)) {
			this.cellLocation = roCellLocation
		}
		this.roaming = ApiUtils.isRoaming()
	}

	override fun onSignalStrengthChanged(roSignalStrength: RoSignalStrength, subscriptionId: Int) {
		if (roSignalStrength.matchesServiceType(CellSnapshot.ServiceType.DATA)) {
			this.signalStrength = roSignalStrength
		}
	}

	override fun onConnect() {
		stopOnDisable()
	}

	override fun getVersion(): String {
		return "version{13}"
	}

	override fun getTag(): String {
		return "BGT"
	}

	override fun getLogMessageProvider(): LogSource.MessageProvider {
		return LogSource.MessageProvider { null }
	}

	private fun stopOnDisable() {
		stopSampling(true)
	}

	private fun sampleTraffic() {
		active = true
		ticksSinceSample++
		val rxBytesNow = TrafficStats.getTotalRxBytes()
		val txBytesNow = TrafficStats.getTotalTxBytes()
		if (rxBytesNow != lastRxBytes || txBytesNow != lastTxBytes) {
			val traffic = SpeedSample()
			traffic.timestamp = TimeSource.currentTimeMillis()
			traffic.rxBytes = rxBytesNow
			traffic.txBytes = txBytesNow
			traffic.networkInfo = ApiUtils.getNetworkInfo(false)
			traffic.cellLocation = cellLocation
			traffic.technology = cellLocation.getCellIdentity().getTechnology()
			traffic.roaming = roaming
			traffic.signalLevel = signalStrength.getSignalLevel()
			traffic.signalDbm = signalStrength.getSignalDbm()
			traffic.operator = cellLocation.getOperator()
			traffic.schedulerStatus = ServiceRegistry.alarmScheduler.currentStatus()
			traffic.deviceState = mediator.getDeviceMonitor().getCurrentState()

			store.add(traffic)
			samples.add(traffic)

			val listeners = TmCoreMediator.getTMListener().backgroundSpeedListener
			if (!listeners.isEmpty()) {
				reportSpeed()
			} else {
				// Samples serve only the speed report, so none are kept while no one listens.
				samples.clear()
			}
			lastRxBytes = rxBytesNow
			lastTxBytes = txBytesNow
		} else {
			idleTicks++
		}
	}

	private fun flushStore() {
		store.flush()
	}

	private fun logSamples() {
		if (isEnabled()) {
			val builder = StringBuilder()
			recorder.appendTo(builder)
			mediator.writeLog(getTag(), builder.toString())
		}
	}

	/**
	 * active is cleared first, so sampling stops even if the recorder or store throws; exceptions
	 * are reported, not rethrown.
	 */
	private fun stopSampling(discard: Boolean) {
		try {
			active = false
			if (discard) {
				recorder.discard()
				store.discard()
			} else {
				recorder.stop()
				flushStore()
				logSamples()
			}
		} catch (e: Exception) {
			TmCoreMediator.reportException(e)
		}
	}

	private fun reportSpeed() {
		// The window needs two samples, and a zero first timestamp clears it. Speeds are only
		// computed once it spans more than 20000 ms, so shorter windows keep growing.
		if (samples.size < 2) return
		val first = samples[0]
		val last = samples[samples.size - 1]
		if (first.timestamp == 0L) {
			samples.clear()
			return
		}
		if (timeDifference(last, first) > 20000L) {
			val sampleCount = samples.size
			val rxSpeeds = IntArray(sampleCount)
			val txSpeeds = IntArray(sampleCount)
			val i = sampleCount - 1
			// Each pair fills only its dominant direction, leaving the other slot and index 0 at
			// zero. Bytes times 8 over milliseconds gives kbit/s: 250000 bytes in 1000 ms gives 8
			// * 250000 / 1000 = 2000.
			for (sampleIdx in i downTo 1) {
				val newer = samples[sampleIdx]
				val older = samples[sampleIdx - 1]
				val td = timeDifference(newer, older)
				if (td > 0) {
					if (isRxDominant(older, newer)) {
						rxSpeeds[sampleIdx] = ((8 * (newer.rxBytes - older.rxBytes)) / td).toInt()
					} else {
						txSpeeds[sampleIdx] = ((8 * (newer.txBytes - older.txBytes)) / td).toInt()
					}
				}
			}
			rxSpeeds.sort()
			txSpeeds.sort()
			val maxRxSpeed = rxSpeeds[i].toLong()
			val maxTxSpeed = txSpeeds[i].toLong()
			// Download is reported when its peak is positive and more bytes were received than
			// sent across the whole window; otherwise a positive upload peak is reported.
			if (maxRxSpeed > 0 && isRxDominant(first, last)) {
				TmCoreMediator.getTMListener().notifyDownloadSpeed(maxRxSpeed)
			} else if (maxTxSpeed > 0) {
				TmCoreMediator.getTMListener().notifyUploadSpeed(maxTxSpeed)
			}
			// The newest sample stays as the start of the next window.
			samples.clear()
			samples.add(last)
		}
	}
}
