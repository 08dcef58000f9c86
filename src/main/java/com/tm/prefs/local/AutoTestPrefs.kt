/*
 * Persists an auto-test config string and an opt-in flag under fixed keys through PrefDelegate.
 */
package com.tm.prefs.local

internal object AutoTestPrefs {
    private val configPref = PrefDelegate("KEY_AUTOTEST_CFG", "")
    var autoTestConfig by configPref

    private val optInPref = PrefDelegate("KEY_AUTOTEST_OPT_IN", false)
    @get:JvmName("hasAutoTestOptIn")
    var autoTestOptIn by optInPref
}
