/*
 * Reads and writes Metadata as a JSON object with the keys event, device and application, passing
 * each value to the Moshi adapter for its type. fromJson tracks present keys in a bit mask. When
 * all three keys appear, it calls the constructor directly. Otherwise it builds the object through
 * the Kotlin defaults constructor, found by reflection once and cached in constructorRef. Unknown
 * keys are skipped, and toJson always writes all three keys in the same order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Metadata>() {
    /**
     * The order here sets the indices that selectName returns, so it must stay aligned with the
     * when branches below. Adding a key also needs a new mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "device", "application")

    private val nullableCrashEventAdapter: JsonAdapter<CrashEvent?> = moshi.adapter(CrashEvent::class.java,
            emptySet(), "event")

    private val nullableDeviceAdapter: JsonAdapter<Device?> = moshi.adapter(Device::class.java,
            emptySet(), "device")

    private val nullableApplicationDetailsAdapter: JsonAdapter<ApplicationDetails?> =
            moshi.adapter(ApplicationDetails::class.java, emptySet(),
            "application")

    @Volatile
    private var constructorRef: Constructor<Metadata>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Metadata").append(')')
    }

    override fun fromJson(reader: JsonReader): Metadata {
        var event: CrashEvent? = null
        var device: Device? = null
        var application: ApplicationDetails? = null
        // Bits 0, 1 and 2 stand for event, device and application. A key read from JSON clears its
        // bit even when its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    event = nullableCrashEventAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    device = nullableDeviceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    application = nullableApplicationDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with only event and device present, bits 0 and 1 are cleared, giving 0xfffffffc
        // rather than 0xfffffff8. The reflective path then runs with bit 2 set, so application
        // takes its default.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Metadata(
                    event = event,
                    device = device,
                    application = application
                )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Metadata> = this.constructorRef ?:
                Metadata::class.java.getDeclaredConstructor(
                CrashEvent::class.java,
                Device::class.java,
                ApplicationDetails::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                event,
                device,
                application,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Metadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        nullableCrashEventAdapter.toJson(writer, value_.event)
        writer.name("device")
        nullableDeviceAdapter.toJson(writer, value_.device)
        writer.name("application")
        nullableApplicationDetailsAdapter.toJson(writer, value_.application)
        writer.endObject()
    }
}
