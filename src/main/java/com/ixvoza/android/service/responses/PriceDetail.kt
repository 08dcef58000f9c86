/*
 * Gson model of a price value and its currency ID, both nullable strings.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class PriceDetail(

	@field:SerializedName("value")
	val value: String?,

	@field:SerializedName("currencyID")
	val currencyID: String?
)
