/*
 * Reads and writes DynamicPII as a JSON object with three required keys, in the shape Moshi's code
 * generation produces. Key names are matched through a prebuilt Options table, so the branch
 * indexes in fromJson follow that table's order. Each value is handed to a child adapter that is
 * fetched from the supplied Moshi once, at construction, and reused for every call.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.ixvoza.lib.seclibng.enums.EventType

class DynamicPIIJsonAdapter(moshi: Moshi) : JsonAdapter<DynamicPII>() {

    /**
     * The order here fixes the indexes selectName returns: 0 for eventType, 1 for regexPattern and
     * 2 for maskedString.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eventType", "regexPattern", "maskedString")

    private val listOfEventTypeAdapter: JsonAdapter<List<EventType>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EventType::class.java),
            emptySet(),
            "type"
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "pattern"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            kotlin.String::class.java,
            emptySet(),
            "mask"
        )

    override fun fromJson(reader: JsonReader): DynamicPII {
        // These locals stay null until their key is read, which lets the checks after endObject
        // detect missing keys.
        var type: List<EventType>? = null
        var pattern: List<String>? = null
        var mask: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, with an error naming both the
                // property and the JSON key.
                0 -> type = listOfEventTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "eventType", reader)
                1 -> pattern = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pattern", "regexPattern", reader)
                2 -> mask = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mask", "maskedString", reader)
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields in the input are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here; for example, an object holding only eventType and
        // regexPattern throws a missing-property error for mask.
        return DynamicPII(
            type ?: throw Util.missingProperty("type", "eventType", reader),
            pattern ?: throw Util.missingProperty("pattern", "regexPattern", reader),
            mask ?: throw Util.missingProperty("mask", "maskedString", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DynamicPII?) {
        // Null is refused here; nullable values must go through the adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, in the same order as the Options table.
        writer.beginObject()
        writer.name("eventType")
        listOfEventTypeAdapter.toJson(writer, value_.type)
        writer.name("regexPattern")
        listOfStringAdapter.toJson(writer, value_.pattern)
        writer.name("maskedString")
        stringAdapter.toJson(writer, value_.mask)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DynamicPII)"
}
