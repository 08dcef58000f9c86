/*
 * Describes one price entry parsed by Gson, with its amounts held in a nested PriceDetail.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

/**
 * As in the line item, the JSON key "category" fills categories, and missing keys give null.
 */
data class InAppMigrationPrice(@SerializedName("name") val name : String?,
                               @SerializedName("desc") val desc : String?,
                               @SerializedName("type") val type : String?,
                               @SerializedName("category") val categories : List<InAppMigrationCategory>?,
                               @SerializedName("status") val status : String?,
                               @SerializedName("priceDetail") val priceDetail : PriceDetail?)
