package com.ixvoza.lib.seclibng.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.enums.NetworkType
import com.ixvoza.lib.seclibng.enums.Orientation
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlin.text.Regex

/**
 * JSON Event to decode a full payload with all the headers included. Notice that the "eventType" is included from the enum class and applied dynamically. An [Event] can be fetched or stored in the DB. That's why we include a field *id* which allows us to retrieve the latest additions in the queue.
 */
@Entity
@JsonClass(generateAdapter = true)
@Serializable()
data class Event @OptIn(ExperimentalSerializationApi::class) constructor(
  @Json(ignore = true) @PrimaryKey(autoGenerate = true) val id: Long = 0,

  @Json(name = "event-type") val eventType: EventType? = null,

  @Json(name = "device-orientation") val deviceOrientation: Orientation,

  @Json(name = "x-vf-trace-transaction-id") val transactionId: String,

  @Json(name = "x-vf-trace-timestamp") val timeStamp: String,

  @Json(name = "x-vf-trace-session-id") val sessionId: String,

  @Json(name = "x-vf-app-state") val appState: AppState,

  @Json(name = "event-description")
  val eventDescription: String,

  @Json(name = "event-element") val eventElement: String,

  @Json(name = "page-name") val pageName: String,

  @Json(name = "subpage-name") val subpageName: String,

  @Json(name = "x-vf-trace-tid") val traceId: String,

  @Json(name = "x-vf-user-id") val userId: String,

  @Json(name = "x-vf-net-band") val netBand: String,

  @Json(name = "x-vf-net-type") val networkType: NetworkType,

  @Json(ignore = true) val sent: Boolean = false,

  @Json(ignore = true) val extras: Map<String, String>? = null,
)

/**
 * Replaces every match of each pattern in [mask] with its mask text.
 */
fun String.masked(mask: DynamicPII): String {
  var result = this
  /**
   * Patterns apply in list order, so a later pattern sees text already masked. With an empty list
   * the string comes back unchanged.
   */
  for (pattern in mask.pattern) {
    // Each pattern is compiled on every call, and an invalid one throws PatternSyntaxException.
    // "$" and "\" in the mask text act as replacement syntax, not literals.
    result = Regex(pattern).replace(result, mask.mask)
  }
  return result
}
