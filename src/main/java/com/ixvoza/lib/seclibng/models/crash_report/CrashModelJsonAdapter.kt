/*
 * Converts CrashModel to and from JSON keyed metadata, exception and threads, delegating each
 * value to an adapter that Moshi supplies for its type. fromJson records present keys in a bit
 * mask. When all three appear it calls the constructor directly; otherwise it calls the Kotlin
 * default-arguments constructor, so absent keys take CrashModel's null defaults. The reflected
 * constructor is cached in constructorRef, and toJson writes all three keys in the same order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CrashModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CrashModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("metadata", "exception",
        "threads")

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> =
        moshi.adapter(Metadata::class.java, emptySet(), "metadata")

    private val nullableExceptionDetailsAdapter: JsonAdapter<ExceptionDetails?> =
        moshi.adapter(ExceptionDetails::class.java, emptySet(), "exception")

    /**
     * The parameterized type keeps CrashThread as the element type, so each array element is read
     * and written through CrashThread's adapter.
     */
    private val nullableListOfCrashThreadAdapter: JsonAdapter<List<CrashThread>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CrashThread::class.java), emptySet(),
            "threads")

    @Volatile
    private var constructorRef: Constructor<CrashModel>? = null


    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("CrashModel").append(')')
        }

    override fun fromJson(reader: JsonReader): CrashModel {
        var metadata: Metadata? = null
        var exception: ExceptionDetails? = null
        var threads: List<CrashThread>? = null
        // All bits start set, and metadata, exception and threads clear bits 1, 2 and 4. A bit
        // left set makes the default constructor use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    exception = nullableExceptionDetailsAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    threads = nullableListOfCrashThreadAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
            }
        }
        reader.endObject()

        // -8 means every key appeared. Since CrashModel's defaults are all null, an absent key and
        // an explicit null end alike: {"metadata":{}} leaves mask -2 and null exception and
        // threads.
        if(mask == -8){
            return CrashModel(metadata, exception, threads)
        }else{

            // The reflected constructor takes the three properties plus the Int mask and a marker,
            // which is passed as null. It is stored on first use.
            val localConstructor: Constructor<CrashModel> = (
                    constructorRef ?: CrashModel::class.java.getDeclaredConstructor(Metadata::class.java,
                        ExceptionDetails::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        constructorRef = it

                    }
                    )
            return localConstructor.newInstance(metadata, exception, threads, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CrashModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("exception")
        nullableExceptionDetailsAdapter.toJson(writer, value.exception)
        writer.name("threads")
        nullableListOfCrashThreadAdapter.toJson(writer, value.threads)
        writer.endObject()
    }
}
