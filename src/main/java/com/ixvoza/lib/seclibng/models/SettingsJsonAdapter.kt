/*
 * Converts Settings to and from JSON with Moshi, mapping snake_case keys such as
 * service_start_delay onto Kotlin properties. fromJson matches keys against a fixed options table,
 * rejects null for every field except dynamicPII, and records in a bitmask which keys were
 * present. When every key appeared, it calls the primary constructor directly. Otherwise it calls
 * Kotlin's synthetic defaults constructor, so absent keys take their declared defaults. toJson
 * writes all ten keys in one fixed order.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class SettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Settings>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, and the index n
     * owns mask bit 1 shl n. Reordering these names means updating both the when branches and the
     * mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("service_start_delay",
            "flush_interval_seconds", "flush_event_count", "no_events_in_flush",
            "max_events_in_database", "max_number_of_events", "max_number_of_resets",
            "no_user_id_event_age", "blacklist", "dynamicPII")

    /**
     * One Int adapter serves all eight integer fields. A JSON null it returns is rejected in
     * fromJson rather than replaced by a default.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "serviceStartDelay")

    private val listOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java)), emptySet(), "blacklistObject")

    /**
     * Unlike the other adapters, a null from this one is accepted and passed through as the
     * property value.
     */
    private val nullableDynamicPIIAdapter: JsonAdapter<DynamicPII?> =
            moshi.adapter(DynamicPII::class.java, emptySet(), "dynamicPII")

    @Volatile
    private var constructorRef: Constructor<Settings>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Settings").append(')')
    }

    override fun fromJson(reader: JsonReader): Settings {
        reader.beginObject()
        // These 0 and null starting values only fill argument slots. When a key is absent, its
        // mask bit stays set, and the defaults constructor uses the declared default instead of
        // the slot.
        var serviceStartDelay: Int? = 0
        var flushIntervalSeconds: Int? = 0
        var flushEventCount: Int? = 0
        var flushEventChunk: Int? = 0
        var maxEventsInDB: Int? = 0
        var maxEventsCount: Int? = 0
        var maxResetsCount: Int? = 0
        var maxEventAge: Int? = 0
        // Starts with all bits set. Each recognised key clears bit n for its options index n, so
        // after the loop any set bit among the low ten marks an absent key.
        var mask: Int = -1
        var blacklistObject: List<Map<String, String>>? = null
        var dynamicPII: DynamicPII? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key appears more than once, the later value overwrites the earlier one
                    // and the same bit is cleared again.
                    serviceStartDelay = intAdapter.fromJson(reader)
                    if (serviceStartDelay == null) {
                        throw unexpectedNull("serviceStartDelay", "service_start_delay",
                                reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    flushIntervalSeconds = intAdapter.fromJson(reader)
                    if (flushIntervalSeconds == null) {
                        throw unexpectedNull("flushIntervalSeconds", "flush_interval_seconds", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    flushEventCount = intAdapter.fromJson(reader)
                    if (flushEventCount == null) {
                        throw unexpectedNull("flushEventCount", "flush_event_count", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    flushEventChunk = intAdapter.fromJson(reader)
                    if (flushEventChunk == null) {
                        throw unexpectedNull("flushEventChunk", "no_events_in_flush", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    maxEventsInDB = intAdapter.fromJson(reader)
                    if (maxEventsInDB == null) {
                        throw unexpectedNull("maxEventsInDB", "max_events_in_database", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    maxEventsCount = intAdapter.fromJson(reader)
                    if (maxEventsCount == null) {
                        throw unexpectedNull("maxEventsCount", "max_number_of_events", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    maxResetsCount = intAdapter.fromJson(reader)
                    if (maxResetsCount == null) {
                        throw unexpectedNull("maxResetsCount", "max_number_of_resets", reader)
                    }
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    maxEventAge = intAdapter.fromJson(reader)
                    if (maxEventAge == null) {
                        throw unexpectedNull("maxEventAge", "no_user_id_event_age", reader)
                    }
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    blacklistObject = listOfMapOfStringStringAdapter.fromJson(reader)
                    if (blacklistObject == null) {
                        throw unexpectedNull("blacklistObject", "blacklist", reader)
                    }
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    // An explicit JSON null still clears bit 9, so it yields a null dynamicPII
                    // rather than the declared default.
                    dynamicPII = nullableDynamicPIIAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has exactly the low ten bits clear, meaning every key was present. For
        // example, JSON holding only service_start_delay and blacklist leaves mask 0xfffffefe. The
        // reflective branch then runs with bits 1 to 7 and bit 9 set, so those eight properties
        // take their defaults.
        if (mask == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Settings(
                    serviceStartDelay = serviceStartDelay!!,
                    flushIntervalSeconds = flushIntervalSeconds!!,
                    flushEventCount = flushEventCount!!,
                    flushEventChunk = flushEventChunk!!,
                    maxEventsInDB = maxEventsInDB!!,
                    maxEventsCount = maxEventsCount!!,
                    maxResetsCount = maxResetsCount!!,
                    maxEventAge = maxEventAge!!,
                    blacklistObject = blacklistObject!!,
                    dynamicPII = dynamicPII
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Settings> = this.constructorRef ?:
                    Settings::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, List::class.java, DynamicPII::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Concurrent first calls may each do the lookup; whichever writes last is
                        // kept, and later calls reuse it.
                        this.constructorRef = it
                    }
            // The argument order must match the getDeclaredConstructor signature: the ten
            // properties, then the mask, then null for the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                    serviceStartDelay,
                    flushIntervalSeconds,
                    flushEventCount,
                    flushEventChunk,
                    maxEventsInDB,
                    maxEventsCount,
                    maxResetsCount,
                    maxEventAge,
                    blacklistObject,
                    dynamicPII,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Settings?) {
        if (value_ == null) {
            // A null Settings is refused here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order and spelling as the options table that fromJson
        // matches against.
        writer.beginObject()
        writer.name("service_start_delay")
        intAdapter.toJson(writer, value_.serviceStartDelay)
        writer.name("flush_interval_seconds")
        intAdapter.toJson(writer, value_.flushIntervalSeconds)
        writer.name("flush_event_count")
        intAdapter.toJson(writer, value_.flushEventCount)
        writer.name("no_events_in_flush")
        intAdapter.toJson(writer, value_.flushEventChunk)
        writer.name("max_events_in_database")
        intAdapter.toJson(writer, value_.maxEventsInDB)
        writer.name("max_number_of_events")
        intAdapter.toJson(writer, value_.maxEventsCount)
        writer.name("max_number_of_resets")
        intAdapter.toJson(writer, value_.maxResetsCount)
        writer.name("no_user_id_event_age")
        intAdapter.toJson(writer, value_.maxEventAge)
        writer.name("blacklist")
        listOfMapOfStringStringAdapter.toJson(writer, value_.blacklistObject)
        writer.name("dynamicPII")
        nullableDynamicPIIAdapter.toJson(writer, value_.dynamicPII)
        writer.endObject()
    }
}
