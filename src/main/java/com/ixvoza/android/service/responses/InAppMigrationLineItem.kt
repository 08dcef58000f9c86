/*
 * Holds one line item of an in-app migration response as Gson parses it, nesting a quantity, a
 * specification and a list of categories alongside its text fields.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves any key missing from the JSON as null. The JSON
 * key "category" fills the plural categories list, so the annotation must stay if the property is
 * renamed.
 */
data class InAppMigrationLineItem(@SerializedName("name") val name : String?,
                                  @SerializedName("desc") val desc : String?,
                                  @SerializedName("type") val type : String?,
                                  @SerializedName("category") val categories : List<InAppMigrationCategory>?,
                                  @SerializedName("status") val status : String?,
                                  @SerializedName("quantity") val quantity : InAppMigrationQuantity?,
                                  @SerializedName("shortName") val shortName: String?,
                                  @SerializedName("shortDescription") val shortDescription :String?,
                                  @SerializedName("specification") val specification : InAppMigrationSpecification?)
