/*
 * Reads and writes Device as a JSON object through Moshi, using the same snake_case keys as
 * Device's @Json names. The constructor fetches five delegate adapters, one per value type, and
 * fromJson and toJson pass every field through them. fromJson matches each key by its position in
 * options, so that list and the numbered when branches must stay in the same order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixvoza.lib.seclibng.enums.Orientation

class DeviceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Device>() {
    /**
     * selectName returns a matched name's index in this list, or -1 for any other key; for example
     * "storage_total" is index 11 and lands in branch 11 of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("model",
        "machine",
        "cpu",
        "os_build_version",
        "os_display_version",
        "platform",
        "locale",
        "memory_total",
        "memory_used",
        "orientation",
        "screen_size",
        "storage_total",
        "storage_used",
        "wifi_state",
        "wifi_ssid")

    /**
     * One String adapter serves all nine string fields; the trailing name is used in error
     * messages from the adapter lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "model")

    /**
     * javaObjectType asks for java.lang.Long, so the three nullable Long fields can hold a JSON
     * null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "memoryTotal")

    private val nullableOrientationAdapter: JsonAdapter<Orientation?> =
        moshi.adapter(Orientation::class.java, emptySet(), "orientation")

    /**
     * Long::class.java is the primitive long type, used only for storageTotal, the one Long field
     * that may not be null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "storageTotal")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "wifiState")

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Device").append(')') }

    /**
     * Each local starts at the same default as the Device constructor, so a missing key keeps that
     * default; an object without storage_total yields storageTotal 0. If a key repeats, the later
     * value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Device {
        var model: String? = null
        var machine: String? = null
        var cPU: String? = null
        var oSBuildVersion: String? = null
        var oSDisplayVersion: String? = null
        var platform: String? = null
        var locale: String? = null
        var memoryTotal: Long? = null
        var memoryUsed: Long? = null
        var orientation: Orientation? = null
        var screenSize: String? = null
        var storageTotal: Long = 0
        var storageUsed: Long? = null
        var wifiState: Boolean = false
        var wifiSSID: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and reach the else branch, which skips both the name and
            // its value so reading goes on at the next key.
            when (reader.selectName(options)) {
                0 -> model = nullableStringAdapter.fromJson(reader)
                1 -> machine = nullableStringAdapter.fromJson(reader)
                2 -> cPU = nullableStringAdapter.fromJson(reader)
                3 -> oSBuildVersion = nullableStringAdapter.fromJson(reader)
                4 -> oSDisplayVersion = nullableStringAdapter.fromJson(reader)
                5 -> platform = nullableStringAdapter.fromJson(reader)
                6 -> locale = nullableStringAdapter.fromJson(reader)
                7 -> memoryTotal = nullableLongAdapter.fromJson(reader)
                8 -> memoryUsed = nullableLongAdapter.fromJson(reader)
                9 -> orientation = nullableOrientationAdapter.fromJson(reader)
                10 -> screenSize = nullableStringAdapter.fromJson(reader)
                // A JSON null for storage_total throws instead of falling back to 0, because
                // storageTotal is non-null; the error names both the property and the key.
                11 -> storageTotal = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storageTotal",
                    "storage_total", reader)
                12 -> storageUsed = nullableLongAdapter.fromJson(reader)
                // wifi_state follows the same rule: a null throws rather than leaving false.
                13 -> wifiState = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifiState",
                    "wifi_state", reader)
                14 -> wifiSSID = nullableStringAdapter.fromJson(reader)
                else -> reader.skipName().also { reader.skipValue() }
            }
        }
        // endObject consumes the closing brace, leaving the reader after this object for the
        // caller.
        reader.endObject()
        return Device(
            model = model,
            machine = machine,
            cPU = cPU,
            oSBuildVersion = oSBuildVersion,
            oSDisplayVersion = oSDisplayVersion,
            platform = platform,
            locale = locale,
            memoryTotal = memoryTotal,
            memoryUsed = memoryUsed,
            orientation = orientation,
            screenSize = screenSize,
            storageTotal = storageTotal,
            storageUsed = storageUsed,
            wifiState = wifiState,
            wifiSSID = wifiSSID
        )
    }

    /**
     * A null Device is rejected outright; callers that may pass null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Device?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, all fifteen each time.
        writer.beginObject()
        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.name("machine")
        nullableStringAdapter.toJson(writer, value.machine)
        writer.name("cpu")
        nullableStringAdapter.toJson(writer, value.cPU)
        writer.name("os_build_version")
        nullableStringAdapter.toJson(writer, value.oSBuildVersion)
        writer.name("os_display_version")
        nullableStringAdapter.toJson(writer, value.oSDisplayVersion)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("memory_total")
        nullableLongAdapter.toJson(writer, value.memoryTotal)
        writer.name("memory_used")
        nullableLongAdapter.toJson(writer, value.memoryUsed)
        writer.name("orientation")
        nullableOrientationAdapter.toJson(writer, value.orientation)
        writer.name("screen_size")
        nullableStringAdapter.toJson(writer, value.screenSize)
        writer.name("storage_total")
        // storageTotal and wifiState are non-null, so these two keys always carry a value.
        longAdapter.toJson(writer, value.storageTotal)
        writer.name("storage_used")
        nullableLongAdapter.toJson(writer, value.storageUsed)
        writer.name("wifi_state")
        booleanAdapter.toJson(writer, value.wifiState)
        writer.name("wifi_ssid")
        nullableStringAdapter.toJson(writer, value.wifiSSID)
        writer.endObject()
    }
}
