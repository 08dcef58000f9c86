/*
 * Gson query request with default query options plus filter parts, which must be passed in and
 * serialise under the JSON key queries.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class VodafoneDayRequest (
    @SerializedName("queryOptions")
    var queryOptions : QueryOptions = QueryOptions(),
    @SerializedName("queries")
    var queryFilterParts : List<QueryFilterPart>)
