/*
 * Gson-mapped query settings: a filter string, pagination and a sorting string, each empty or
 * default unless set.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class QueryOptions(
    @SerializedName("filter")
    var filter: String = "",
    @SerializedName("pagination")
    var pagination: Pagination = Pagination(),
    @SerializedName("sorting")
    var sorting: String = ""
)
