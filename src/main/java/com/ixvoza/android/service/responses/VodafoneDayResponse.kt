/*
 * Gson top-level model: the JSON response array is read as the list of products.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class VodafoneDayResponse(
    @SerializedName("response")
    var allProducts: List<Product>
)
