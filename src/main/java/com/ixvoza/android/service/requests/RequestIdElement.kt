/*
 * One identifier value paired with its scheme name and that scheme's agency name, all defaulting
 * to empty strings.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class RequestIdElement(
    @SerializedName("value")
    var value: String = "",
    @SerializedName("schemeName")
    var schemeName: String = "",
    @SerializedName("schemeAgencyName")
    var schemeAgencyName: String = ""
)
