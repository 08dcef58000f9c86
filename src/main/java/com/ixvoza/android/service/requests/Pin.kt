package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

/**
 * The "pin" part of a voucher redeem request; every property has a default, so Pin() exists.
 */
data class Pin(
        @SerializedName("typeCode") var typeCode: String = "",
        @SerializedName("value") var value: String = "",
        @SerializedName("status") var status: String = "",
        @SerializedName("creationTime") var creationTime: Value = Value(),
        @SerializedName("validityPeriod") var validityPeriod: ValidityPeriod = ValidityPeriod()
)
