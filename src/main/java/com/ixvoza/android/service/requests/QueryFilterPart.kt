/*
 * One part of a query filter, holding either a query text or an operator, built through the
 * companion's factories.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class QueryFilterPart(
    @SerializedName("query")
    var query: String?,
    @SerializedName("operator")
    var operator: String?,
) {

    companion object {

        /**
         * QUERY leaves operator null and AND leaves query null, so each part carries only one of
         * the two.
         */
        fun QUERY(query: String) = QueryFilterPart(query, null)
        val AND = QueryFilterPart(null, "AND")
    }
}
