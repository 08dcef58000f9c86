/*
 * Gson model pairing a list of product offerings with a specification; both stay null when the
 * JSON lacks them.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName
import com.ixvoza.android.service.requests.ProductOffering

data class Parts(
        @SerializedName("productOffering")
        var productOfferings: List<ProductOffering>? = null ,

        @SerializedName("specification")
        var specification: Specification? = null
)
