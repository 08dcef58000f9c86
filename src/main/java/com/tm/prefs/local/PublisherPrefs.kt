/*
 * Exposes the stored publisher string read-only; only this object can set it.
 */
package com.tm.prefs.local

internal object PublisherPrefs {
    private val publisherPref = PrefDelegate("KEY_PUBLISHER", "")
    @JvmStatic
    var publisher by publisherPref
        private set

}
