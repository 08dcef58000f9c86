/*
 * Pairs a View with the layout height used for it.
 */
package com.lorrania.commonutils.models

import android.view.View

data class DashboardCardItem(
    val view: View,
    val layoutHeight: Int
)
