/*
 * Gson builds this from one JSON activation-period object: the "id" and "category" arrays land in
 * ids and categories, and "validityTimePeriod" becomes a nested object. Every property is
 * nullable, so a missing key gives null.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName
import com.ixvoza.android.service.model.ResponseScheme

data class InAppMigrationActivationPeriod(
    @SerializedName("id")
    var ids: List<ResponseScheme>?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("category")
    val categories: List<InAppMigrationCategory>?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("validityTimePeriod")
    val validityTimePeriod: InAppMigrationValidityPeriodElement?
)
