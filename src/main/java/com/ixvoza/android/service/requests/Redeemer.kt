/*
 * Identifies a redeemer by a list of identifier elements, empty by default.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class Redeemer(
    @SerializedName("id")
    var id: List<RequestIdElement> = emptyList()
)
