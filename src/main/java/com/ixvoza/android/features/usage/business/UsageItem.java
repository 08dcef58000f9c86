/*
 * Declares an empty class, separate from the nested UsageData.UsageItem that fromResponses builds.
 */
package com.ixvoza.android.features.usage.business;

public class UsageItem {
}
