/*
 * Holds a Gson-parsed mystery box record; every property is a nullable var that defaults to null,
 * and categories reads the JSON key category.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class MysteryBoxResponse(

    @SerializedName("desc")
    var desc: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("category")
    var categories: List<MysteryBoxCategory>? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("parts")
    var parts: Parts? = null

)
