/*
 * Empty holder class with no members or behaviour.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

public final class VodafoneDayItemActionsKt {}
