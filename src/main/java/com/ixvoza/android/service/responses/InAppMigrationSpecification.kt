/*
 * Holds two Gson-parsed lists of migration characteristics, from the keys characteristics and
 * characteristicsValue; either list may be null.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

data class InAppMigrationSpecification(
    @SerializedName("characteristics")
    var characteristics: List<MigrationCharacteristicValue>?,
    @SerializedName("characteristicsValue")
    var characteristicsValue: List<MigrationCharacteristicValue>?
)
