/*
 * Declares an empty helper class with no fields or methods.
 */
package com.ixvoza.android.features.tutorial.helper;

public class TutorialHelper {
}
