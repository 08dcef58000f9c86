/*
 * Converts ExceptionDetails to and from JSON objects with the keys name and code_name, reading and
 * writing both through one nullable String adapter. fromJson uses a bit mask to record which keys
 * appeared. When both keys appear, it calls the constructor directly. Otherwise it uses a Kotlin
 * defaults constructor, found by reflection once and kept in constructorRef, and the mask tells
 * that constructor which parameters to default. toJson writes both keys in a fixed order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExceptionDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExceptionDetails>() {
    /**
     * Positions here must match the when branches in fromJson: selectName returns 0 for name, 1
     * for code_name and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "code_name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<ExceptionDetails>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ExceptionDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): ExceptionDetails {
        var name: String? = null
        var codeName: String? = null
        // Starts with every bit set, and each key seen clears its own bit (bit 0 for name, bit 1
        // for code_name). A JSON null therefore still counts as present, and a repeated key
        // overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    codeName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with both keys present, -1 with bits 0 and 1 cleared gives 0xfffffffc. With
        // only name present, mask0 is 0xfffffffd, and its set bit 1 tells the constructor to
        // default codeName.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ExceptionDetails(
                    name = name,
                    codeName = codeName
                )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ExceptionDetails> =
                this.constructorRef ?: ExceptionDetails::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                name,
                codeName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExceptionDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("code_name")
        nullableStringAdapter.toJson(writer, value_.codeName)
        writer.endObject()
    }
}
