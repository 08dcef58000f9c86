/*
 * Gson fills ids from the JSON key "id"; if that key is missing, ids is null.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName
import com.ixvoza.android.service.model.ResponseScheme

data class IdElement(
    @SerializedName("id")
    var ids: List<ResponseScheme>?
)
