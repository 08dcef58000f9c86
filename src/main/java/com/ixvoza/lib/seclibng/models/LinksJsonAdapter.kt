/*
 * Maps Links to and from a JSON object whose three keys are the link-relation names, parsing or
 * writing each value through one shared LinkDetails adapter. fromJson clears one bit of mask0 for
 * each key it meets and skips unknown keys. It then uses the direct constructor when all three
 * keys were present, or the cached reflective defaults constructor otherwise. toJson always writes
 * all three keys in a fixed order.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LinksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Links>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("http://a42.ixvoza.com/rels/sec/submit-events",
      "http://a42.ixvoza.com/rels/sec/submit-crash", "http://a42.ixvoza.com/rels/sec/settings")

  private val nullableLinkDetailsAdapter: JsonAdapter<LinkDetails?> =
      moshi.adapter(LinkDetails::class.java, emptySet(), "submitEvent")

  @Volatile
  private var constructorRef: Constructor<Links>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Links").append(')')
  }

  override fun fromJson(reader: JsonReader): Links {
    var submitEvent: LinkDetails? = null
    var submitCrash: LinkDetails? = null
    var settings: LinkDetails? = null
    // Bits 0, 1 and 2 stand for submitEvent, submitCrash and settings; a key given as JSON null
    // still clears its bit, so that field is set to null rather than defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          submitEvent = nullableLinkDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          submitCrash = nullableLinkDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          settings = nullableLinkDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only submit-crash is present, -1 and 0xfffffffd gives 0xfffffffd, which is not
    // 0xfffffff8, so the defaults constructor gets bits 0 and 2 set and fills submitEvent and
    // settings with their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return Links(
          submitEvent = submitEvent,
          submitCrash = submitCrash,
          settings = settings,
      )
    } else {
      // The reflective lookup runs once; the volatile field makes the stored handle visible to
      // other threads.
      val localConstructor: Constructor<Links> = this.constructorRef ?:
          Links::class.java.getDeclaredConstructor(LinkDetails::class.java,
              LinkDetails::class.java, LinkDetails::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          submitEvent,
          submitCrash,
          settings,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Links?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("http://a42.ixvoza.com/rels/sec/submit-events")
    nullableLinkDetailsAdapter.toJson(writer, value_.submitEvent)
    writer.name("http://a42.ixvoza.com/rels/sec/submit-crash")
    nullableLinkDetailsAdapter.toJson(writer, value_.submitCrash)
    writer.name("http://a42.ixvoza.com/rels/sec/settings")
    nullableLinkDetailsAdapter.toJson(writer, value_.settings)
    writer.endObject()
  }
}
