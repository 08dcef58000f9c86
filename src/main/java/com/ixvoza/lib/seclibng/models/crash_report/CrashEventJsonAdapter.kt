/*
 * Converts CrashEvent objects to and from JSON objects keyed id, is_fatal and timestamp. fromJson
 * matches keys against the options table, hands each value to a per-type adapter and notes in a
 * bit mask which keys appeared. With all three keys present it calls the primary constructor;
 * otherwise it calls the Kotlin default-arguments constructor, found by reflection and cached in
 * constructorRef. toJson writes the same three keys in fixed order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CrashEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CrashEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "is_fatal",
        "timestamp")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isFatal")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "timestamp")

    @Volatile
    private var constructorRef: Constructor<CrashEvent>? = null

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("CrashEvent").append(')')
        }

    override fun fromJson(reader: JsonReader): CrashEvent {
        var id: String? = null
        var isFatal: Boolean? = false
        var timestamp: Long? = 0L
        // All bits start set, and each key read clears its bit (id 1, is_fatal 2, timestamp 4).
        // Any bit left set tells the default constructor to use that parameter's default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    // A JSON null for is_fatal ends in Moshi's unexpected-null exception, while a
                    // null id is kept.
                    isFatal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFatal",
                            "is_fatal", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                            "timestamp", reader)
                    mask = mask and (4.inv())
                }
            }
        }
        reader.endObject()

        // -8 has only the three low bits cleared, so every key was present. An object with just id
        // and timestamp ends at -6 and takes the default path.
        if(mask == -8){
            return CrashEvent(id, isFatal!!, timestamp!!)
        }else{
            val localConstructor = constructorRef

            return if (localConstructor == null) {
                val constructor = CrashEvent::class.java.getDeclaredConstructor(
                    String::class.java, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = constructor
                constructor.newInstance(id, isFatal, timestamp, mask, null)
            } else {
                localConstructor.newInstance(id, isFatal, timestamp, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CrashEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("is_fatal")
        booleanAdapter.toJson(writer, value.isFatal)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
