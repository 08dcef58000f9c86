/*
 * Gson date range whose start and end default to the same fixed date, so an unset period has equal
 * bounds.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class ValidityPeriod(
    @SerializedName("fromDate")
    var fromDate : DatePeriodItem = DatePeriodItem("2015-04-01"),
    @SerializedName("toDate")
    var toDate : DatePeriodItem = DatePeriodItem("2015-04-01"))
