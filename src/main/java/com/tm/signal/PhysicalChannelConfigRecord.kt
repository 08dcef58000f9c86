/*
 * Captures one physical channel configuration reading, with its capture time, as an immutable
 * value and writes it into a MessageBuilder. fromChannelConfig copies each platform getter into
 * the constructor and stamps the current time. writeTo then emits every field under a fixed key.
 * equals, hashCode and toString cover the same eleven values, timestamp included.
 */
package com.tm.signal

import android.telephony.PhysicalChannelConfig
import com.tm.apis.TimeSource
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

class PhysicalChannelConfigRecord(
    private val timestamp: Long,
    private val cellBandwidthDownlinkKhz: Int,
    private val cellBandwidthUplinkKhz: Int,
    private val downlinkChannelNumber: Int,
    private val uplinkChannelNumber: Int,
    private val band: Int,
    private val downlinkFrequencyKhz: Int,
    private val uplinkFrequencyKhz: Int,
    private val physicalCellId: Int,
    private val networkType: Int,
    private val connectionStatus: Int
) : MessageWritable {

    companion object {
        /**
         * The timestamp comes from TimeSource when this factory runs, not from the config itself.
         * Converting the same config twice a millisecond apart therefore yields two records that
         * are not equal.
         */
        fun fromChannelConfig(config: PhysicalChannelConfig) = PhysicalChannelConfigRecord(
            TimeSource.currentTimeMillis(),
            config.cellBandwidthDownlinkKhz,
            config.cellBandwidthUplinkKhz,
            config.downlinkChannelNumber,
            config.uplinkChannelNumber,
            config.band,
            config.downlinkFrequencyKhz,
            config.uplinkFrequencyKhz,
            config.physicalCellId,
            config.networkType,
            config.connectionStatus
        )
    }

    override fun writeTo(message: MessageBuilder) {
        // Key strings are part of the message format and in places differ from the property names,
        // for example ts for timestamp and downlinkCellBandwKhz for cellBandwidthDownlinkKhz.
        // Renaming a property must not change these keys.
        message.add("ts", timestamp)
            .add("downlinkCellBandwKhz", cellBandwidthDownlinkKhz)
            .add("uplinkCellBandwKhz", cellBandwidthUplinkKhz)
            .add("downlinkChannelNumber", downlinkChannelNumber)
            .add("uplinkChannelNumber", uplinkChannelNumber)
            .add("band", band)
            .add("downlinkFrequencyKhz", downlinkFrequencyKhz)
            .add("uplinkFrequencyKhz", uplinkFrequencyKhz)
            .add("physicalCellId", physicalCellId)
            .add("networkType", networkType)
            .add("connectionStatus", connectionStatus)
    }

    /**
     * Compares all eleven fields, timestamp included, so two identical channel readings taken at
     * different times are treated as distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhysicalChannelConfigRecord) return false

        if (timestamp != other.timestamp) return false
        if (cellBandwidthDownlinkKhz != other.cellBandwidthDownlinkKhz) return false
        if (cellBandwidthUplinkKhz != other.cellBandwidthUplinkKhz) return false
        if (downlinkChannelNumber != other.downlinkChannelNumber) return false
        if (uplinkChannelNumber != other.uplinkChannelNumber) return false
        if (band != other.band) return false
        if (downlinkFrequencyKhz != other.downlinkFrequencyKhz) return false
        if (uplinkFrequencyKhz != other.uplinkFrequencyKhz) return false
        if (physicalCellId != other.physicalCellId) return false
        if (networkType != other.networkType) return false
        return connectionStatus == other.connectionStatus
    }

    override fun hashCode(): Int {
        // Starts from Long.hashCode, which folds the high and low 32 bits of the timestamp, then
        // mixes in each Int field with the multiply-by-31 step. It covers the same fields that
        // equals compares, and overflow simply wraps.
        var result = timestamp.hashCode()
        result = 31 * result + cellBandwidthDownlinkKhz
        result = 31 * result + cellBandwidthUplinkKhz
        result = 31 * result + downlinkChannelNumber
        result = 31 * result + uplinkChannelNumber
        result = 31 * result + band
        result = 31 * result + downlinkFrequencyKhz
        result = 31 * result + uplinkFrequencyKhz
        result = 31 * result + physicalCellId
        result = 31 * result + networkType
        result = 31 * result + connectionStatus
        return result
    }

    override fun toString(): String {
        // Labels use the property names and an NPPhysicalChannelConfig prefix, unlike the keys
        // that writeTo emits.
        return "NPPhysicalChannelConfig(" +
                "ts=$timestamp, " +
                "cellBandwidthDownlinkKhz=$cellBandwidthDownlinkKhz, " +
                "cellBandwidthUplinkKhz=$cellBandwidthUplinkKhz, " +
                "downlinkChannelNumber=$downlinkChannelNumber, " +
                "uplinkChannelNumber=$uplinkChannelNumber, " +
                "band=$band, " +
                "downlinkFrequencyKhz=$downlinkFrequencyKhz, " +
                "uplinkFrequencyKhz=$uplinkFrequencyKhz, " +
                "physicalCellId=$physicalCellId, " +
                "networkType=$networkType, " +
                "connectionStatus=$connectionStatus)"
    }
}
