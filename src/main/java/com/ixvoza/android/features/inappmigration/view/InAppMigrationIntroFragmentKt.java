/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.ixvoza.android.features.inappmigration.view;

public final class InAppMigrationIntroFragmentKt {}
