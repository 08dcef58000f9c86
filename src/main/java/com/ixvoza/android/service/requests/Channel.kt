/*
 * Gson request model for a channel. The JSON key "category" maps to the categories list.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("id") var id: List<RequestIdElement>,
    @SerializedName("name") var name: String,
    @SerializedName("desc") var desc: String,
    @SerializedName("type") var type: String,
    @SerializedName("category") var categories: List<RequestMysteryBoxCategory>
) {
    /**
     * The no-arg constructor gives empty lists and strings, ready to be filled through the var
     * fields.
     */
    constructor(): this(listOf(), "", "", "", listOf())
}
