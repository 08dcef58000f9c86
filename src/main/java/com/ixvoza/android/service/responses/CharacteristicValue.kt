/*
 * Gson maps one JSON name/value pair here; either field stays null when its key is missing.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class CharacteristicValue(
    @SerializedName("characteristicName")
    var characteristicName: String? = null,

    @SerializedName("value")
    var value: String? = null
)
