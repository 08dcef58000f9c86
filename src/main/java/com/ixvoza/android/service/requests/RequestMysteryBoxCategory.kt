/*
 * Gson request body holding a category value and its list hierarchy id, both empty by default.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class RequestMysteryBoxCategory (
    @SerializedName("value")
    var value : String = "",
    @SerializedName("listHierarchyId")
    var listHierarchyId : String = ""
)
