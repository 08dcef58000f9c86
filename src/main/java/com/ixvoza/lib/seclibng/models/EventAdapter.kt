package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

/**
 * Adapter for serializing [Event].
 * Needed because of the 'customFields' adding unroll
 */
class EventAdapter {
    @ToJson
    fun toJson(writer: JsonWriter, event: Event?, adapter: JsonAdapter<Event>) {
        // A null event is written as JSON null instead of throwing.
        if (event == null) {
            writer.nullValue()
            return
        }

        // Write Event into json
        var result: Any? = adapter.toJsonValue(event)
        // We need custom field json to unroll so we need to play with json
        event.customFields?.let { customFields ->
            if (customFields.isNotEmpty()) {
                // Turns the event into a map so that each customFields entry can become a
                // top-level key.
                val customFieldsValues = (Moshi.Builder().build()
                    .adapter(Map::class.java)
                    .fromJsonValue(result) as Map<Any?, Any?>?)?.toMutableMap()
                // Also add all 'customFields' into json
                customFieldsValues?.let {
                    // A custom field whose key matches an existing Event property overwrites that
                    // property's value.
                    customFields.forEach { (key, value) ->
                        customFieldsValues[key] = value
                    }
                    // Remap the result into the new unrolled custom fields
                    result =
                        Moshi.Builder().build().adapter(Map::class.java).toJsonValue(customFieldsValues)
                }
            }
        }
        // Write the result into writer
        writer.jsonValue(result)
    }

    @FromJson
    fun fromJson(reader: JsonReader): Event? {
        // Deserialization isn't supported; always returns null.
        return null
    }
}
