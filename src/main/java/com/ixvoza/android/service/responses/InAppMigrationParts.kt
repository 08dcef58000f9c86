/*
 * Groups the parts of an in-app migration response: a campaign, channel and customer-account ids,
 * prices, activation periods, a specification and line items, each read by Gson from its annotated
 * key.
 */
package com.ixvoza.android.service.responses

import com.google.gson.annotations.SerializedName

/**
 * Properties are var, unlike the line item and price classes, so callers can replace a part after
 * parsing. An absent list stays null, not empty.
 */
data class InAppMigrationParts(@SerializedName("campaign") var campaign : InAppMigrationCampaign?,
                               @SerializedName("channel") var channel : List<IdElement>?,
                               @SerializedName("customerAccount") var customerAccount : List<IdElement>?,
                               @SerializedName("price") var price : List<InAppMigrationPrice>?,
                               @SerializedName("activationPeriod") var activationPeriod : List<InAppMigrationActivationPeriod>?,
                               @SerializedName("specification") var specification : InAppMigrationSpecification?,
                               @SerializedName("lineItem") var lineItem : List<InAppMigrationLineItem>?)
