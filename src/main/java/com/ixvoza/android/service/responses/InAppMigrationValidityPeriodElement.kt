/*
 * Holds a validity window whose start and end date-times stay raw nullable strings.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class InAppMigrationValidityPeriodElement(
    @SerializedName("startDateTime")
    val startDateTime: String?,
    @SerializedName("endDateTime")
    val endDateTime: String?
)
