/*
 * Gson model of one characteristic entry; the JSON key type fills image and characteristicName
 * fills actionType.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class ProductAction(
    @SerializedName("characteristicName")
    var actionType: String?,

    @SerializedName("value")
    var actionValue: String?,

    @SerializedName("type")
    var image: String?,

    @SerializedName("description")
    var actionDescription: String?
)
