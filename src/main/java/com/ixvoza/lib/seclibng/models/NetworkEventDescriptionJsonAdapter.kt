/*
 * Converts NetworkEventDescription objects to and from JSON with Moshi, mapping the JSON key
 * endPoint to the url property and responseTimeinMS to tookMs. fromJson walks the object's keys
 * through a fixed options table and builds the object from the two required strings. It then
 * copies over only the optional values that appeared in the input. toJson writes all eight keys in
 * a fixed order through per-type delegate adapters.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NetworkEventDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkEventDescription>() {
    /**
     * The order of these names fixes the indices returned by selectName in fromJson, so reordering
     * them means renumbering the when branches; toJson spells the same keys out separately.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("requestDate", "endPoint", "error",
        "protocol", "responseCode", "responseContentType", "responseMessage",
        "responseTimeinMS")

    /**
     * A null returned by the non-null delegates is turned into unexpectedNull in fromJson; the
     * last argument names the field for Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "requestDate")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "responseCode")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "tookMs")

    @Volatile
    private var constructorRef: Constructor<NetworkEventDescription>? = null

    /**
     * Returns a fixed label naming the target type; the 45 only presizes the builder.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("NetworkEventDescription").append(')')
        }

    override fun fromJson(reader: JsonReader): NetworkEventDescription {
        var requestDate: String? = null
        var url: String? = null
        var error: String? = null
        // The Set flags tell an explicit JSON null apart from an absent key: for {"error":null}
        // errorSet becomes true and result.error is set to null, while with no error key the
        // object's default stays.
        var errorSet = false
        var protocol: String? = null
        var protocolSet = false
        var responseCode: Int? = null
        var responseContentType: String? = null
        var responseContentTypeSet = false
        var responseMessage: String? = null
        var responseMessageSet = false
        var tookMs: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there; a
            // repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    requestDate = stringAdapter.fromJson(reader)
                    if (requestDate == null) throw Util.unexpectedNull(
                        "requestDate", "requestDate", reader)
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) throw Util.unexpectedNull(
                        "url", "endPoint", reader)
                }
                2 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    errorSet = true
                }
                3 -> {
                    protocol = nullableStringAdapter.fromJson(reader)
                    protocolSet = true
                }
                4 -> {
                    responseCode = intAdapter.fromJson(reader)
                    if (responseCode == null) throw Util.unexpectedNull(
                        "responseCode", "responseCode", reader)
                }
                5 -> {
                    responseContentType = nullableStringAdapter.fromJson(reader)
                    responseContentTypeSet = true
                }
                6 -> {
                    responseMessage = nullableStringAdapter.fromJson(reader)
                    responseMessageSet = true
                }
                7 -> {
                    tookMs = longAdapter.fromJson(reader)
                    if (tookMs == null) throw Util.unexpectedNull(
                        "tookMs", "responseTimeinMS", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing requestDate or endPoint fails here with missingProperty, whereas a JSON null
        // for either already failed inside the loop with unexpectedNull.
        if (requestDate == null) throw Util.missingProperty(
            "requestDate", "requestDate", reader)
        if (url == null) throw Util.missingProperty("url", "endPoint", reader)
        // Properties not passed to the constructor keep their defaults unless present in the JSON.
        val result = NetworkEventDescription(requestDate = requestDate, url = url)
        if (errorSet) result.error = error
        if (protocolSet) result.protocol = protocol
        // responseCode and tookMs need no flags because a JSON null for them throws in the loop,
        // so null here only means the key was absent and the object's own value is kept.
        result.responseCode = responseCode ?: result.responseCode
        if (responseContentTypeSet) result.responseContentType = responseContentType
        if (responseMessageSet) result.responseMessage = responseMessage
        result.tookMs = tookMs ?: result.tookMs
        return result
    }

    /**
     * Each of the eight keys is written in the same order as options, so output read back by
     * fromJson puts every value into its matching branch.
     */
    override fun toJson(writer: JsonWriter, value_: NetworkEventDescription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestDate")
        stringAdapter.toJson(writer, value_.requestDate)
        writer.name("endPoint")
        stringAdapter.toJson(writer, value_.url)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.name("protocol")
        nullableStringAdapter.toJson(writer, value_.protocol)
        writer.name("responseCode")
        intAdapter.toJson(writer, value_.responseCode)
        writer.name("responseContentType")
        nullableStringAdapter.toJson(writer, value_.responseContentType)
        writer.name("responseMessage")
        nullableStringAdapter.toJson(writer, value_.responseMessage)
        writer.name("responseTimeinMS")
        longAdapter.toJson(writer, value_.tookMs)
        writer.endObject()
    }
}
