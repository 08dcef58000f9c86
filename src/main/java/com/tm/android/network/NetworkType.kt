package com.tm.android.network

/**
 * The bearer a measurement concerns; ALL covers both.
 */
enum class NetworkType { ALL, MOBILE, WIFI }
