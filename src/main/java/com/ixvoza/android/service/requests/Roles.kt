/*
 * Wraps a Redeemer under the JSON key redeemer and defaults to a new Redeemer.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class Roles (
    @SerializedName("redeemer")
    var redeemer : Redeemer = Redeemer())
