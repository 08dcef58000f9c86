/*
 * Shared constants: the prefix put before package names, and NA for missing values.
 */
package com.ixvoza.lib.seclibng

internal const val KEYNAME_ANDROID: String = "android:"

internal const val NA = "NA"
