/*
 * Gson body carrying one string under the JSON key value, empty by default.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class Value (
    @SerializedName("value")
    var value: String = "")
