/*
 * Gson model reading the characteristicsValue list as product actions, null when the key is
 * absent.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class ProductSpecification(
    @SerializedName("characteristicsValue")
    var characteristics: List<ProductAction>?
)
