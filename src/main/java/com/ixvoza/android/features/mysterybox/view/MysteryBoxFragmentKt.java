/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixvoza.android.features.mysterybox.view;

public final class MysteryBoxFragmentKt {
}
