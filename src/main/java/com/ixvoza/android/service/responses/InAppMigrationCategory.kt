/*
 * Gson reads each element of a "category" array into this pair; either field may be null.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class InAppMigrationCategory(
    @SerializedName("value")
    var value: String?,

    @SerializedName("listHierarchyId")
    var listHierarchyId: String?
)
