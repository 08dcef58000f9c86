/*
 * Gson builds this from one JSON campaign object; each key maps to the same-named property, except
 * "id" to ids and "category" to categories. Every field is nullable, so any key may be missing.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName
import com.ixvoza.android.service.model.ResponseScheme

data class InAppMigrationCampaign(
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
    @SerializedName("direction")
    val direction: String?,
    @SerializedName("container")
    val container: String?
)
