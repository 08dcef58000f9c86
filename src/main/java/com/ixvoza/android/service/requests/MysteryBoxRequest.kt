/*
 * Models a mystery box as a Gson-mapped request body that nests ids, categories, timestamps, a
 * validity period, details, roles and parts. Every property is a mutable var with a default, so an
 * empty instance can be built first and then filled one field at a time.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys "id" and "category" map to the plural properties ids and categories. The three
 * timestamp fields all default to the same fixed date-time string, and each nested object defaults
 * to its no-argument instance.
 */
data class MysteryBoxRequest(
        @SerializedName("id") var ids: List<RequestIdElement> = emptyList(),
        @SerializedName("name") var name: String = "",
        @SerializedName("desc") var desc: String = "",
        @SerializedName("type") var type: String = "",
        @SerializedName("category") var categories: List<RequestMysteryBoxCategory> = emptyList(),
        @SerializedName("status") var status: String = "",
        @SerializedName("version") var version: String = "",
        @SerializedName("created") var created: Value = Value("2015-04-01T00:00:00"),
        @SerializedName("createdBy") var createdBy: RequestIdElement = RequestIdElement(),
        @SerializedName("lastModified") var lastModified: Value = Value("2015-04-01T00:00:00"),
        @SerializedName("lastModifiedBy") var lastModifiedBy: RequestIdElement = RequestIdElement(),
        @SerializedName("validityPeriod") var validityPeriod: ValidityPeriod = ValidityPeriod(),
        @SerializedName("lastActivityDate") var lastActivityDate: Value = Value("2015-04-01T00:00:00"),
        @SerializedName("details") var details: Details = Details(),
        @SerializedName("roles") var roles: Roles = Roles(),
        @SerializedName("parts") var parts: Parts = Parts()
)
