/*
 * Describes a product offering as a Gson-mapped request body. Each property is written and read
 * under the JSON key in its SerializedName annotation. Every property has a default, so an
 * instance can be built with no arguments.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName
import com.ixvoza.android.service.responses.MysteryBoxCategory

/**
 * Kotlin names can differ from their JSON keys, as with categories under "category"; the
 * annotation's key decides the wire format. fromDate starts at a fixed date, while toDate uses
 * DatePeriodItem's own default.
 */
data class ProductOffering(
    @SerializedName("id")
    var id: List<RequestIdElement> = emptyList(),
    @SerializedName("name")
    var name: String = "",
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("category")
    var categories: List<MysteryBoxCategory> = emptyList(),
    @SerializedName("status")
    var status: String = "",
    @SerializedName("version")
    var version: String = "",
    @SerializedName("toDate")
    var toDate: DatePeriodItem = DatePeriodItem(),
    @SerializedName("fromDate")
    var fromDate: DatePeriodItem = DatePeriodItem("2015-04-01"),
    @SerializedName("priceChargeFrequency")
    var priceChargeDrequency: Value = Value(),
    @SerializedName("priceFinalPrice")
    var priceFinalPrice: Value = Value(),
    @SerializedName("priceOriginalPrice")
    var priceOriginalPrice: Value = Value(),
    @SerializedName("priceText")
    var priceText: String = "",
    @SerializedName("priceType")
    var priceType: String = ""
)
