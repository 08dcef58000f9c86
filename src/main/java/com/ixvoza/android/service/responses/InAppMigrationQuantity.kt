/*
 * Pairs a line item's quantity value with its unit code, both read as raw strings.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class InAppMigrationQuantity(@SerializedName("value") val value : String?,
                                  @SerializedName("unitCode") val unitCode : String?)
