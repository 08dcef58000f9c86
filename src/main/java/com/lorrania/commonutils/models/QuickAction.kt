/*
 * Pairs a quick-action name with its associated view name.
 */
package com.lorrania.commonutils.models

data class QuickAction(
    val name: String,
    val viewName: String
)
