/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvoza.android.features.usage.business;

public class UsageSubItem {
}
