/*
 * Declares an empty class with no fields or behavior.
 */
package com.ixvoza.android.features.authentication.business;

public class AuthModelContainer {
}
