/*
 * Holds one in-app migration offer parsed by Gson, plus companion helpers that scan an array of
 * offers in order and compare category values ignoring case.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement
import com.ixvoza.android.service.dxl.model.ValueResponse
import com.ixvoza.android.service.model.ResponseScheme

data class InAppMigrationResponse(
    @SerializedName("id")
    var ids: List<ResponseScheme>?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("category")
    val categories: List<InAppMigrationCategory>?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("created")
    val created: ValueResponse,
    @SerializedName("validityPeriod")
    val validityPeriod: ValidityPeriodElement?,
    @SerializedName("details")
    val details: InAppMigrationDetails?,
    @SerializedName("parts")
    val parts: InAppMigrationParts?
) {
    companion object {
        const val CATEGORY_RENEWAL = "renewal"
        const val CATEGORY_P2H = "p2h"
        const val CATEGORY_REFILL = "dm"

        // Returns the first p2h or renewal category found, preferring p2h within each response
        @JvmStatic
        fun getMigrationCategory(inAppMigrationResponse: Array<InAppMigrationResponse>): String? {
            var migrationCategory: String?
            inAppMigrationResponse.forEach {
                // Across responses, array order wins over p2h: for [A with renewal, B with p2h]
                // the result is A's value, in its received casing.
                migrationCategory =
                    it.categories?.find { el -> el.value.equals(CATEGORY_P2H, true) }?.value
                if (migrationCategory != null)
                    return migrationCategory
                migrationCategory =
                    it.categories?.find { el -> el.value.equals(CATEGORY_RENEWAL, true) }?.value
                if (migrationCategory != null)
                    return migrationCategory
            }
            // Reached on an empty array, or when no response has either category, including
            // responses with a null category list.
            return null
        }

        @JvmStatic
        fun responseContainsCategory(
            inAppMigrationResponse: Array<InAppMigrationResponse>,
            categoryName: String
        ): Boolean {
            // The return inside forEach exits the whole function, so the scan stops at the first
            // matching response.
            inAppMigrationResponse.forEach {
                val isCategoryExists =
                    it.categories?.any { el -> categoryName.equals(el.value, true) } ?: false
                if (isCategoryExists)
                    return true
            }
            return false
        }
    }
}
