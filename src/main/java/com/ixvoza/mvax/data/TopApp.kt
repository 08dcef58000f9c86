/*
 * Ties an app's details to its mobile and Wi-Fi usage plus a percentage.
 */
package com.ixvoza.mvax.data

import com.ixvoza.mvax.platform.AppDetails

data class TopApp(val appDetails: AppDetails, val mobileUsage: DataUsage, val wifiUsage: DataUsage, val percentage: Int)
