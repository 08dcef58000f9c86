/*
 * Declares no members; it serves only as an empty class.
 */
package com.ixvoza.android.utils;

public class PrefKeys {
}
