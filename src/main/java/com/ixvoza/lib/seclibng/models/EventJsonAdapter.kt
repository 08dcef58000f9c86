/*
 * Converts an Event to and from a JSON object whose keys are trace header names and other
 * hyphenated names. fromJson matches each key against the options table, decodes its value with
 * one of five delegate adapters and clears one bit of mask0 for each property it sees. The final
 * mask decides whether the plain Event constructor or the cached defaults constructor builds the
 * result. toJson writes the same fourteen names in table order. Each adapter instance owns its
 * delegates and its constructor cache, and building it needs a Moshi that can supply adapters for
 * the four enum types.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.enums.NetworkType
import com.ixvoza.lib.seclibng.enums.Orientation
import java.lang.reflect.Constructor

/**
 * Moshi adapter reading and writing an [Event] under its trace header names.
 */
internal class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {

  @Volatile
  private var constructorRef: Constructor<Event>? = null

  /**
   * selectName returns the index in this list, so the order must match the when branches in
   * fromJson and the Event parameter bits they clear, which are index + 2 (id and time come first).
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "event-type",
    "device-orientation",
    "x-vf-trace-transaction-id",
    "x-vf-trace-timestamp",
    "x-vf-trace-session-id",
    "x-vf-app-state",
    "event-description",
    "event-element",
    "page-name",
    "subpage-name",
    "x-vf-trace-tid",
    "x-vf-user-id",
    "x-vf-net-band",
    "x-vf-net-type",
  )

  /**
   * Nullable on purpose: eventType is the one property where a JSON null is accepted and kept, so
   * its result is never checked below.
   */
  private val nullableEventTypeAdapter: JsonAdapter<EventType?> =
    moshi.adapter(EventType::class.java, emptySet(), "eventType")
  /**
   * The other three enum adapters are also typed nullable, which is why each read below ends in ?:
   * throw unexpectedNull, turning a JSON null into a JsonDataException that names both the
   * property and the JSON key.
   */
  private val orientationAdapter: JsonAdapter<Orientation?> =
    moshi.adapter(Orientation::class.java, emptySet(), "deviceOrientation")
  /**
   * One String adapter serves all ten string properties; the name passed here is only for Moshi's
   * diagnostics and does not tie the adapter to transactionId.
   */
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "transactionId")
  private val appStateAdapter: JsonAdapter<AppState?> =
    moshi.adapter(AppState::class.java, emptySet(), "appState")
  private val networkTypeAdapter: JsonAdapter<NetworkType?> =
    moshi.adapter(NetworkType::class.java, emptySet(), "networkType")

  /**
   * 27 is the exact length of "GeneratedJsonAdapter(Event)", so the builder never has to grow.
   */
  override fun toString(): String = buildString(27) {
    append("GeneratedJsonAdapter(")
    append("Event")
    append(')')
  }

  /**
   * A JSON null for any property other than event-type throws, a repeated key overwrites the
   * earlier value and leaves its bit cleared, and keys that are not in options are skipped.
   */
  override fun fromJson(reader: JsonReader): Event {
    var eventType: EventType? = null
    var deviceOrientation: Orientation? = null
    var transactionId: String? = null
    var timeStamp: String? = null
    var sessionId: String? = null
    var appState: AppState? = null
    var eventDescription: String? = null
    var eventElement: String? = null
    var pageName: String? = null
    var subpageName: String? = null
    var traceId: String? = null
    var userId: String? = null
    var netBand: String? = null
    var networkType: NetworkType? = null
    // Bits still set mark constructor parameters left to their default values.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also skips nested objects and arrays, so unknown keys holding values of any
          // shape are passed over.
          reader.skipValue()
        }

        0 -> {
          eventType = nullableEventTypeAdapter.fromJson(reader)
          // The bit is cleared even when the value is null, so an explicit null overrides the
          // constructor default, while an absent event-type leaves bit 2 set and the default
          // applies.
          mask0 = mask0 and (1 shl 2).inv()
        }

        1 -> {
          deviceOrientation = orientationAdapter.fromJson(reader) ?: throw unexpectedNull(
            "deviceOrientation",
            "device-orientation",
            reader
          )
          mask0 = mask0 and (1 shl 3).inv()
        }

        2 -> {
          transactionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "transactionId",
            "x-vf-trace-transaction-id",
            reader
          )
          // The bit for option index i is i + 2, so transactionId at index 2 clears bit 4, giving
          // a mask of 0xFFFFFFEF when it is the first key read.
          mask0 = mask0 and (1 shl 4).inv()
        }

        3 -> {
          timeStamp = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "timeStamp",
            "x-vf-trace-timestamp",
            reader
          )
          mask0 = mask0 and (1 shl 5).inv()
        }

        4 -> {
          sessionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "sessionId",
            "x-vf-trace-session-id",
            reader
          )
          mask0 = mask0 and (1 shl 6).inv()
        }

        5 -> {
          appState =
            appStateAdapter.fromJson(reader) ?: throw unexpectedNull("appState", "x-vf-app-state", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }

        6 -> {
          eventDescription = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "eventDescription",
            "event-description",
            reader
          )
          mask0 = mask0 and (1 shl 8).inv()
        }

        7 -> {
          eventElement = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "eventElement",
            "event-element",
            reader
          )
          mask0 = mask0 and (1 shl 9).inv()
        }

        8 -> {
          pageName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "pageName",
            "page-name",
            reader
          )
          mask0 = mask0 and (1 shl 10).inv()
        }

        9 -> {
          subpageName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "subpageName",
            "subpage-name",
            reader
          )
          mask0 = mask0 and (1 shl 11).inv()
        }

        10 -> {
          traceId =
            stringAdapter.fromJson(reader) ?: throw unexpectedNull("traceId", "x-vf-trace-tid", reader)
          mask0 = mask0 and (1 shl 12).inv()
        }

        11 -> {
          userId =
            stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "x-vf-user-id", reader)
          mask0 = mask0 and (1 shl 13).inv()
        }

        12 -> {
          netBand =
            stringAdapter.fromJson(reader) ?: throw unexpectedNull("netBand", "x-vf-net-band", reader)
          mask0 = mask0 and (1 shl 14).inv()
        }

        13 -> {
          networkType = networkTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
            "networkType",
            "x-vf-net-type",
            reader
          )
          // Index 13 clears bit 15, the last property bit; bit 16 and everything above it stay set
          // for the parameters that never come from JSON.
          mask0 = mask0 and (1 shl 15).inv()
        }
      }
    }
    // Consumes the closing brace so that the reader is left just past this object for whatever
    // parses next.
    reader.endObject()
    // Clearing bits 2 to 15 from -1 leaves 0xFFFF0003. Only id, time, hasActivityDetails,
    // customFields, sent and extras keep their defaults, so the plain constructor can be used.
    if (mask0 == 0xffff0003.toInt()) {
      // Every JSON property was present, only the ignored ones keep their defaults.
      return Event(
        eventType = eventType,
        deviceOrientation = deviceOrientation as Orientation,
        transactionId = transactionId as String,
        timeStamp = timeStamp as String,
        sessionId = sessionId as String,
        appState = appState as AppState,
        eventDescription = eventDescription as String,
        eventElement = eventElement as String,
        pageName = pageName as String,
        subpageName = subpageName as String,
        traceId = traceId as String,
        userId = userId as String,
        netBand = netBand as String,
        networkType = networkType as NetworkType,
      )
    }
    // Reached when at least one JSON property was absent. For example, an object lacking only
    // page-name leaves bit 10 set, so mask0 is 0xFFFF0403, and the constructor receives null for
    // pageName with that bit telling it to use the default. The parameter types must match Event's
    // constructor in order, followed by the Int mask and the marker, or getDeclaredConstructor
    // throws NoSuchMethodException.
    val localConstructor: Constructor<Event> = this.constructorRef
      ?: Event::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
        EventType::class.java,
        Orientation::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        AppState::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        NetworkType::class.java,
        Boolean::class.javaPrimitiveType,
        Map::class.java,
        Boolean::class.javaPrimitiveType,
        Map::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // 0L, false and null stand in for id, time, hasActivityDetails, customFields, sent and
    // extras. Their bits are always set, so the constructor applies their declared defaults
    // instead.
    return localConstructor.newInstance(
      0L,
      0L,
      eventType,
      deviceOrientation,
      transactionId,
      timeStamp,
      sessionId,
      appState,
      eventDescription,
      eventElement,
      pageName,
      subpageName,
      traceId,
      userId,
      netBand,
      networkType,
      false,
      null,
      false,
      null,
      mask0,
      null
    )
  }

  /**
   * Every property is written whatever its value; a null eventType goes to its adapter as null,
   * and whether its name is emitted then depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Event?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Properties are written in a fixed order; id, time, sent and extras are never written, and
    // EventAdapter adds customFields.
    writer.beginObject()
    writer.name("event-type")
    nullableEventTypeAdapter.toJson(writer, value_.eventType)
    writer.name("device-orientation")
    orientationAdapter.toJson(writer, value_.deviceOrientation)
    writer.name("x-vf-trace-transaction-id")
    stringAdapter.toJson(writer, value_.transactionId)
    writer.name("x-vf-trace-timestamp")
    stringAdapter.toJson(writer, value_.timeStamp)
    writer.name("x-vf-trace-session-id")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("x-vf-app-state")
    appStateAdapter.toJson(writer, value_.appState)
    writer.name("event-description")
    stringAdapter.toJson(writer, value_.eventDescription)
    writer.name("event-element")
    stringAdapter.toJson(writer, value_.eventElement)
    writer.name("page-name")
    stringAdapter.toJson(writer, value_.pageName)
    writer.name("subpage-name")
    stringAdapter.toJson(writer, value_.subpageName)
    writer.name("x-vf-trace-tid")
    stringAdapter.toJson(writer, value_.traceId)
    writer.name("x-vf-user-id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("x-vf-net-band")
    stringAdapter.toJson(writer, value_.netBand)
    writer.name("x-vf-net-type")
    networkTypeAdapter.toJson(writer, value_.networkType)
    writer.endObject()
  }
}
