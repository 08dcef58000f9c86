/*
 * Groups a request's channels, PIN and product offerings for Gson mapping.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

/**
 * The singular JSON keys "channel" and "productOffering" map to lists, which default to empty.
 */
data class Parts(
        @SerializedName("channel") var channels: List<Channel> = emptyList(),
        @SerializedName("pin") var pin: Pin = Pin(),
        @SerializedName("productOffering") var productOfferings: List<ProductOffering> = emptyList()
)
