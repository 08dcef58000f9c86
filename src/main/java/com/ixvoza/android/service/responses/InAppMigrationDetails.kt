/*
 * Gson maps a flat JSON object of display and status text into these nullable strings. rank is a
 * String, so sorting by it compares text, not numbers: "10" sorts before "9".
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class InAppMigrationDetails(
    @SerializedName("displayName")
    var displayName: String?,
    @SerializedName("campaignRejectReason")
    var campaignRejectReason: String?,
    @SerializedName("shortName")
    var shortName: String?,
    @SerializedName("shortDescription")
    var shortDescription: String?,
    @SerializedName("rank")
    var rank: String?,
    @SerializedName("issue")
    var issue: String?,
    @SerializedName("group")
    var group: String?,
    @SerializedName("behaviour")
    var behaviour: String?
)
