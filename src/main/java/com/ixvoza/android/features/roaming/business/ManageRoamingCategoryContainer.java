/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvoza.android.features.roaming.business;

public class ManageRoamingCategoryContainer {
}
