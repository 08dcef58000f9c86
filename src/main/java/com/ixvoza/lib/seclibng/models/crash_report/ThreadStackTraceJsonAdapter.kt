/*
 * Maps ThreadStackTrace to and from a JSON object with six keys, using one adapter per value type:
 * Int for index and offset, Boolean for crashed, and String for symbol, address and library. No
 * constructor parameter has a default, so fromJson needs no bit mask. Any key missing from the
 * input stays null, and the constructor is called directly. toJson writes all six keys in
 * declaration order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ThreadStackTraceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ThreadStackTrace>() {
    /**
     * selectName returns a key's position here, from 0 for index through 5 for library, matching
     * the when branches in fromJson. Any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("index", "crashed", "symbol",
        "address", "offset", "library")

    /**
     * javaObjectType asks for the boxed Integer type, matching the nullable Int? fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "index")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "crashed")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "symbol")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ThreadStackTrace").append(')')
    }

    override fun fromJson(reader: JsonReader): ThreadStackTrace {
        var index: Int? = null
        var crashed: Boolean? = null
        var symbol: String? = null
        var address: String? = null
        var offset: Int? = null
        var library: String? = null
        reader.beginObject()
        // A key repeated in the input overwrites its earlier value, and a JSON null leaves the
        // field null just as an absent key does.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> index = nullableIntAdapter.fromJson(reader)
                1 -> crashed = nullableBooleanAdapter.fromJson(reader)
                2 -> symbol = nullableStringAdapter.fromJson(reader)
                3 -> address = nullableStringAdapter.fromJson(reader)
                4 -> offset = nullableIntAdapter.fromJson(reader)
                5 -> library = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ThreadStackTrace(
            index = index,
            crashed = crashed,
            symbol = symbol,
            address = address,
            offset = offset,
            library = library
        )
    }

    /**
     * Null field values are passed to the nested adapters as they are; whether a key with a null
     * value is emitted is up to the writer.
     */
    override fun toJson(writer: JsonWriter, value_: ThreadStackTrace?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        nullableIntAdapter.toJson(writer, value_.index)
        writer.name("crashed")
        nullableBooleanAdapter.toJson(writer, value_.crashed)
        writer.name("symbol")
        nullableStringAdapter.toJson(writer, value_.symbol)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value_.offset)
        writer.name("library")
        nullableStringAdapter.toJson(writer, value_.library)
        writer.endObject()
    }
}
