/*
 * Holds a Gson-parsed mystery box category; value and listHierarchyId both default to null.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class MysteryBoxCategory(

    @SerializedName("value")
    var value: String? = null,
    @SerializedName("listHierarchyId")
    var listHierarchyId: String? = null

)
