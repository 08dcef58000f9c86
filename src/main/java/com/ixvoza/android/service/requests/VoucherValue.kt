/*
 * Gson voucher amount held as a string value plus a currency id, both empty by default.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class VoucherValue (
    @SerializedName("value")
    var value : String = "",
    @SerializedName("currencyId")
    var currencyId : String = "")
