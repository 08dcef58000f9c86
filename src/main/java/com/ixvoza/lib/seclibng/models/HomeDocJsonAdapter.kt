/*
 * Reads and writes a HomeDoc as a JSON object with a single links key, using the Links adapter
 * from Moshi. fromJson records in mask0 whether links appeared and picks either the direct
 * constructor or the cached defaults constructor. toJson always writes the links name.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HomeDocJsonAdapter(moshi: Moshi) : JsonAdapter<HomeDoc>() {
  @Volatile
  private var constructorRef: Constructor<HomeDoc>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("links")

  private val nullableLinksAdapter: JsonAdapter<Links?> =
    moshi.adapter(Links::class.java, emptySet(), "links")

  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(")
    append("HomeDoc")
    append(')')
  }

  override fun fromJson(reader: JsonReader): HomeDoc {
    var links: Links? = null
    // A cleared bit marks a parameter read from JSON instead of its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          links = nullableLinksAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 is -1 with bit 0 cleared, meaning links appeared, even as an explicit null, so the direct
    // constructor is used; an empty object {} keeps -1 and falls through.
    if (mask0 == -2) {
      return HomeDoc(
        links = links,
      )
    }
    val localConstructor: Constructor<HomeDoc> = this.constructorRef
      ?: HomeDoc::class.java.getDeclaredConstructor(
        Links::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // With bit 0 still set, the constructor ignores the null passed in and applies the default for
    // links; the parameter types must match HomeDoc's constructor, or the lookup throws
    // NoSuchMethodException.
    return localConstructor.newInstance(links, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: HomeDoc?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("links")
    nullableLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
