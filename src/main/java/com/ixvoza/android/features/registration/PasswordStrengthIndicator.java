/*
 * An empty class with no fields or methods.
 */
package com.ixvoza.android.features.registration;

public class PasswordStrengthIndicator {
}
