/*
 * Declares an empty helper class with no fields or methods.
 */
package com.ixvoza.android.features.support.view;

public class SupportViewHelper {
}
