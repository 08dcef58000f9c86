/*
 * Gson model of one product identifier: a value plus the scheme ID, name and agency that qualify
 * it.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class ProductId(
    @SerializedName("value")
    var value: String,

    @SerializedName("schemeID")
    var schemeID: String,

    @SerializedName("schemeName")
    var schemeName: String,

    @SerializedName("schemeAgencyName")
    var schemeAgencyName: String
)
