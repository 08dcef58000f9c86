/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixvoza.android.features.vodafoneday.business;

public final class VodafoneDayDataKt {
}
