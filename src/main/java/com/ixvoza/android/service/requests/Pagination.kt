/*
 * Carries a count and a page-size limit as JSON, which default to zero and five.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class Pagination(
        @SerializedName("count") var count: Int = 0,
        @SerializedName("limit") var limit :Int = 5
)
