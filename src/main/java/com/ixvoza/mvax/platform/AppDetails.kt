/*
 * Groups an app's package name, display name and numeric uid.
 */
package com.ixvoza.mvax.platform

data class AppDetails(val packageName: String, val appName: String, val uid: Int)
