/*
 * Converts CrashThread to and from JSON keyed id, main, crashed, name and stack. fromJson fills
 * five local variables as keys arrive and passes them straight to the constructor. No mask or
 * reflection is needed, because a missing key simply stays null. The string adapter and the
 * boolean adapter are each shared by two fields, and toJson writes all five keys in fixed order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CrashThreadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CrashThread>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "main", "crashed",
        "name", "stack")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * The boxed Boolean type lets a JSON null read as null instead of failing, which both main and
     * crashed rely on.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "main")

    private val nullableListOfThreadStackTraceAdapter: JsonAdapter<List<ThreadStackTrace>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ThreadStackTrace::class.java),
            emptySet(), "stack")

    /**
     * 33 characters: GeneratedJsonAdapter( is 21, CrashThread is 11, plus the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CrashThread").append(')')
        }

    override fun fromJson(reader: JsonReader): CrashThread {
        var id: String? = null
        var main: Boolean? = null
        var crashed: Boolean? = null
        var name: String? = null
        var stack: List<ThreadStackTrace>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values, and a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = nullableStringAdapter.fromJson(reader)

                1 -> main = nullableBooleanAdapter.fromJson(reader)

                2 -> crashed = nullableBooleanAdapter.fromJson(reader)

                3 -> name = nullableStringAdapter.fromJson(reader)

                4 -> stack = nullableListOfThreadStackTraceAdapter.fromJson(reader)

            }
        }
        reader.endObject()

        return CrashThread(id, main, crashed, name, stack)
    }

    /**
     * Null fields are still passed to the delegates; whether they appear in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: CrashThread?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("main")
        nullableBooleanAdapter.toJson(writer, value.main)
        writer.name("crashed")
        nullableBooleanAdapter.toJson(writer, value.crashed)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("stack")
        nullableListOfThreadStackTraceAdapter.toJson(writer, value.stack)
        writer.endObject()
    }
}
