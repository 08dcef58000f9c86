/*
 * Gson model reading characteristicsValue into characteristic values, left null if the key is
 * absent.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class Specification(
    @SerializedName("characteristicsValue")
    var characteristicsValues: List<CharacteristicValue>? = null
)
