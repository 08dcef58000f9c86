/*
 * Gson wrapper linking a product's parts object to its characteristics specification.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class ProductParts(
    @SerializedName("specification")
    var specification: ProductSpecification?
)
