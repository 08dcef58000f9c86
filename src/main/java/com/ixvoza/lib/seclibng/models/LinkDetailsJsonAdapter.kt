/*
 * Reads and writes LinkDetails as a JSON object with one optional string key, href, and hands the
 * string value to a nullable String adapter obtained from Moshi. fromJson records in a bitmask
 * whether href was seen. It then calls either the ordinary constructor or a reflective defaults
 * constructor, whose handle is cached in constructorRef.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LinkDetailsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinkDetails>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "href")

  @Volatile
  private var constructorRef: Constructor<LinkDetails>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LinkDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): LinkDetails {
    var href: String? = null
    // All bits set means every parameter still takes its default; reading href clears bit 0, so an
    // object that contains href ends at 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          href = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If href was absent, mask0 stays -1 and goes to Kotlin's defaults constructor, so LinkDetails
    // applies its own declared default for href.
    if (mask0 == 0xfffffffe.toInt()) {
      return LinkDetails(
          href = href,
      )
    } else {
      val localConstructor: Constructor<LinkDetails> = this.constructorRef ?:
          LinkDetails::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          href,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LinkDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    nullableStringAdapter.toJson(writer, value_.href)
    writer.endObject()
  }
}
