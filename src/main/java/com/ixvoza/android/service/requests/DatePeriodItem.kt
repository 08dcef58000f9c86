/*
 * Wraps a single date string under the JSON key "date".
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class DatePeriodItem(
    @SerializedName("date") var date: String
){
    constructor(): this("")
}
