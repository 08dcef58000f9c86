/*
 * Holds one Gson-parsed migration characteristic, all fields nullable strings; desc reads the JSON
 * key description, not desc.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class MigrationCharacteristicValue(
    @SerializedName("name")
    val name: String?,
    @SerializedName("characteristicsName")
    val characteristicsName: String?,
    @SerializedName("description")
    val desc: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("value")
    val value: String?
)
