/*
 * A String preference delegate that Base64-encodes values before PrefDelegate stores them and
 * decodes them again after reading.
 */
package com.tm.prefs.local

import kotlin.reflect.KProperty

internal class EncodedStringPref(name: String, default: String) : PrefDelegate<String>(name, default) {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return decode(super.getValue(thisRef, property))
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        super.setValue(thisRef, property, encode(value))
    }
}
