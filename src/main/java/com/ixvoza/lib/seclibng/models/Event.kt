@file:OptIn(ExperimentalStdlibApi::class)

package com.ixvoza.lib.seclibng.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.enums.AppEventDescription
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.enums.NetworkType
import com.ixvoza.lib.seclibng.enums.Orientation
import com.ixvoza.lib.seclibng.enums.PageEventElement
import com.ixvoza.lib.seclibng.utils.moshi
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * JSON Event to decode a full payload with all the headers included. Notice that the "eventType" is included from the enum class and applied dynamically. An [Event] can be fetched or stored in the DB. That's why we include a field *id* which allows us to retrieve the latest additions in the queue.
 *
 * The "time" default is read once at construction, and "timeStamp" defaults to that same value as
 * a string, so the two agree unless "timeStamp" is passed in.
 */
@Entity
@JsonClass(generateAdapter = true)
@Serializable
data class Event(
    // id, sent and extras are not part of the JSON: EventJsonAdapter neither reads nor writes them.
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val time: Long = System.currentTimeMillis(),
    @Json(name = "event-type") var eventType: EventType? = null,
    @Json(name = "device-orientation") var deviceOrientation: Orientation = Orientation.PORTRAIT,
    @Json(name = "x-vf-trace-transaction-id") var transactionId: String = UUID.randomUUID().toString(),
    @Json(name = "x-vf-trace-timestamp") var timeStamp: String = time.toString(),
    @Json(name = "x-vf-trace-session-id") var sessionId: String = NA,
    @Json(name = "x-vf-app-state") var appState: AppState = AppState.FOREGROUND,
    @Json(name = "event-description") var eventDescription: String = NA,
    @Json(name = "event-element") var eventElement: String = NA,
    @Json(name = "page-name") var pageName: String = NA,
    @Json(name = "subpage-name") var subpageName: String = NA,
    @Json(name = "x-vf-trace-tid") var traceId: String = NA,
    @Json(name = "x-vf-user-id") var userId: String = NA,
    @Json(name = "x-vf-net-band") var netBand: String = NA,
    @Json(name = "x-vf-net-type") var networkType: NetworkType = NetworkType.OFFLINE,
    val hasActivityDetails: Boolean = false,
    val customFields: Map<String, String?>? = null,
    val sent: Boolean = false,
    val extras: Map<String, String>? = null,
) {

    fun mask(mask: DynamicPII?) {
        // Only "eventDescription" is masked, and only for event types listed in the mask. The
        // event is changed in place.
        if (mask != null && mask.type.contains(eventType)) {
            eventDescription = eventDescription.masked(mask)
        }
    }

    companion object {
        /**
         * Placeholder for any string field that was never set.
         */
        const val NA = "NA"
        const val CUSTOM_PREFIX = "x-vf-custom-"

        fun CustomEvent(
            eventType: EventType,
            eventElement: String,
            eventDescription: String,
            activityName: String = NA,
            fragmentName: String = NA,
            customFields: Map<String, Any?>? = null
        ): Event = Event(
            eventType = eventType,
            eventDescription = eventDescription,
            eventElement = eventElement,
            pageName = activityName,
            subpageName = fragmentName,
            customFields = customFields
                ?.mapKeys { "$CUSTOM_PREFIX${it.key}" }
                ?.mapValues {
                    // Each value is turned into JSON on its own. If one value fails, only that key
                    // becomes "NA". For example, {"id": 5} becomes {"x-vf-custom-id": "5"}, and a
                    // String value keeps its JSON quotes.
                    try {
                        moshi().adapter<Any?>().toJson(it.value)
                    } catch (_: Exception) {
                        "NA"
                    }
                }
        )

        /**
         * The description is the duration in seconds, e.g. 1.5 gives "1.5 sec" and 2.0 gives "2.0
         * sec".
         */
        fun TimerEvent(
            eventElement: String,
            duration: Double
        ): Event = Event(
            eventType = EventType.APPLICATION,
            eventDescription = "$duration sec",
            eventElement = eventElement
        )

        /**
         * The whole description is stored as one JSON string. The HTTP type and trace id are also
         * copied out into their own fields.
         */
        fun NetworkEvent(description: NetworkEventDescription): Event = Event(
            eventType = EventType.NETWORK,
            eventDescription = moshi().adapter<NetworkEventDescription>()
                .toJson(description),
            eventElement = description.httpType,
            traceId = description.traceId
        )

        fun ComponentsEvent(components: String) = Event(
            eventType = EventType.UI_CUSTOM,
            eventDescription = components,
            eventElement = "Component"
        )

        /**
         * Application and page events set "hasActivityDetails", because they carry activity and
         * fragment names.
         */
        fun ApplicationEvent(
            activityName: String,
            fragmentName: String = NA,
            description: AppEventDescription,
            appState: AppState
        ): Event = Event(
            eventType = EventType.APPLICATION,
            appState = appState,
            eventDescription = description.value,
            pageName = activityName,
            subpageName = fragmentName,
            hasActivityDetails = true
        )

        fun PageEvent(
            activityName: String,
            fragmentName: String = NA,
            description: String,
            eventElement: PageEventElement
        ): Event = Event(
            eventType = EventType.PAGE,
            eventDescription = description,
            eventElement = eventElement.value,
            pageName = activityName,
            subpageName = fragmentName,
            hasActivityDetails = true
        )
    }
}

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
