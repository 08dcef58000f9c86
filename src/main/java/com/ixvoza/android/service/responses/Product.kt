/*
 * Gson model of one product; the JSON keys desc, name and status fill title, subtitle and
 * endTimeString, so property names differ from keys.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("id")
    var ids: List<ProductId>,

    @SerializedName("desc")
    var title: String?,

    @SerializedName("name")
    var subtitle: String?,

    @SerializedName("status")
    var endTimeString: String?,

    @SerializedName("parts")
    var parts: ProductParts?
)
