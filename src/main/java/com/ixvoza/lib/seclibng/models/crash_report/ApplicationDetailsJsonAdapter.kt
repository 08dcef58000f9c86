/*
 * Converts ApplicationDetails to and from JSON objects with Moshi. fromJson matches each key
 * against a fixed name table and reads its value with one of three delegate adapters created in
 * the constructor. It records in a bitmask which properties were present. It then builds the
 * object either directly or through a reflective defaults constructor that is looked up once and
 * cached. toJson writes all fifteen keys in a fixed order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.Orientation
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * The Moshi instance is used only at construction, to obtain the delegate adapters below.
 */
class ApplicationDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApplicationDetails>() {
  /**
   * The position in this list is the value selectName returns, so the order must match the when
   * branches in fromJson; a key not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
     "name",
     "bundle_id",
     "custom_bundle_id",
     "build_version",
     "display_version",
     "extension_id",
     "app_status",
     "battery_state",
     "carrier",
     "orientation",
     "current_view",
     "sdk_version",
     "install_id",
     "user_id",
     "session_id",
)

  /**
   * One nullable String adapter serves all thirteen String properties; the last argument is only
   * the property name Moshi puts in its error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableAppStateAdapter: JsonAdapter<AppState?> =
        moshi.adapter(AppState::class.java, emptySet(), "appStatus")

    private val nullableOrientationAdapter: JsonAdapter<Orientation?> =
        moshi.adapter(Orientation::class.java, emptySet(), "orientation")

  @Volatile
  private var constructorRef: Constructor<ApplicationDetails>? = null

    /**
     * 40 is only the initial buffer capacity for the built string.
     */
    override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ApplicationDetails").append(')')
  }

  /**
   * Keys may arrive in any order, a repeated key overwrites the earlier value, and unknown keys
   * are skipped.
   */
  override fun fromJson(reader: JsonReader): ApplicationDetails {
    // These locals start at null, matching every default in ApplicationDetails, so a key sent as
    // explicit null and a missing key end up with the same property value.
    var name: String? = null
    var bundleID: String? = null
      var customBundleID: String? = null
    var buildVersion: String? = null
    var displayVersion: String? = null
      var extensionID: String? = null
      var appStatus: AppState? = null
    var batteryState: String? = null
    var carrier: String? = null
      var orientation: Orientation? = null
      var currentView: String? = null
      var sDKVersion: String? = null
    var installID: String? = null
    var userID: String? = null
    var sessionID: String? = null
    // A bit stays set for every property absent from the JSON, so its default is used.
    var mask0 = -1

    // beginObject and endObject throw if the reader is not at an object, so a JSON null or array
    // fails here instead of returning.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
           name = nullableStringAdapter.fromJson(reader)
           // Clearing bit i marks the property at constructor position i as supplied, so bit
           // numbers must follow the parameter order of ApplicationDetails.
           mask0 = mask0 and (1 shl 0).inv()
         }
         1 -> {
           bundleID = nullableStringAdapter.fromJson(reader)
           mask0 = mask0 and (1 shl 1).inv()
         }
          2 -> {
            customBundleID = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (1 shl 2).inv()
          }
         3 -> {
           buildVersion = nullableStringAdapter.fromJson(reader)
           mask0 = mask0 and (1 shl 3).inv()
         }
         4 -> {
           displayVersion = nullableStringAdapter.fromJson(reader)
           mask0 = mask0 and (1 shl 4).inv()
         }
          5 -> {
            extensionID = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (1 shl 5).inv()
          }
          6 -> {
            appStatus = nullableAppStateAdapter.fromJson(reader)
            mask0 = mask0 and (1 shl 6).inv()
          }
         7 -> {
           batteryState = nullableStringAdapter.fromJson(reader)
           mask0 = mask0 and (1 shl 7).inv()
         }
         8 -> {
           carrier = nullableStringAdapter.fromJson(reader)
           mask0 = mask0 and (1 shl 8).inv()
         }
          9-> {
            orientation = nullableOrientationAdapter.fromJson(reader)
            mask0 = mask0 and (1 shl 9).inv()
          }
          10 -> {
            currentView = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (1 shl 10).inv()
          }
          11 -> {
            sDKVersion = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (1 shl 11).inv()
          }
        12 -> {
          installID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          userID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          sessionID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // With fifteen properties, 0xffff8000 has bits 0 to 14 clear and all higher bits set, which
    // happens only when every key was read, so the plain constructor is enough. For example, JSON
    // holding only name and session_id leaves mask0 at 0xffffbffe, so the reflective path runs.
    if (mask0 == 0xffff8000.toInt()) {
      return ApplicationDetails(
          name = name,
          bundleID = bundleID,
          customBundleID = customBundleID,
          buildVersion = buildVersion,
          displayVersion = displayVersion,
          extensionID = extensionID,
          appStatus = appStatus,
          batteryState = batteryState,
          carrier = carrier,
          orientation = orientation,
          currentView = currentView,
          sDKVersion = sDKVersion,
          installID = installID,
          userID = userID,
          sessionID = sessionID,
      )
    }
    // The synthetic constructor takes the fifteen properties, then an Int mask naming the
    // parameters to replace with defaults, then a marker parameter; if this signature drifts from
    // ApplicationDetails, getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<ApplicationDetails> = this.constructorRef
        ?: ApplicationDetails::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, AppState::class.java, String::class.java,
            String::class.java, Orientation::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
    // Bits still set in mask0 make the constructor use defaults for the omitted properties, and
    // the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        name,
        bundleID,
        customBundleID,
        buildVersion,
        displayVersion,
        extensionID,
        appStatus,
        batteryState,
        carrier,
        orientation,
        currentView,
        sDKVersion,
        installID,
        userID,
        sessionID,
        mask0,
        null,
    )
  }

  /**
   * Each property goes out through its delegate adapter, and a null property becomes a JSON null,
   * which the writer drops along with its key when it is not set to serialize nulls.
   */
  override fun toJson(writer: JsonWriter, value_: ApplicationDetails?): Unit {
    // A null value throws NullPointerException with this message instead of producing JSON null,
    // so value_ is never null in the writes below.
    Objects.requireNonNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }

    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_?.name)
    writer.name("bundle_id")
    nullableStringAdapter.toJson(writer, value_?.bundleID)
      writer.name("custom_bundle_id")
      nullableStringAdapter.toJson(writer, value_?.customBundleID)
      writer.name("build_version")
      nullableStringAdapter.toJson(writer, value_?.buildVersion)
      writer.name("display_version")
      nullableStringAdapter.toJson(writer, value_?.displayVersion)
      writer.name("extension_id")
      nullableStringAdapter.toJson(writer, value_?.extensionID)
      writer.name("app_status")
      nullableAppStateAdapter.toJson(writer, value_?.appStatus)
    writer.name("battery_state")
    nullableStringAdapter.toJson(writer, value_?.batteryState)
    writer.name("carrier")
    nullableStringAdapter.toJson(writer, value_?.carrier)
      writer.name("orientation")
      nullableOrientationAdapter.toJson(writer, value_?.orientation)
      writer.name("current_view")
      nullableStringAdapter.toJson(writer, value_?.currentView)
      writer.name("sdk_version")
      nullableStringAdapter.toJson(writer, value_?.sDKVersion)
    writer.name("install_id")
    nullableStringAdapter.toJson(writer, value_?.installID)
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value_?.userID)
    writer.name("session_id")
    nullableStringAdapter.toJson(writer, value_?.sessionID)
    writer.endObject()
  }
}
