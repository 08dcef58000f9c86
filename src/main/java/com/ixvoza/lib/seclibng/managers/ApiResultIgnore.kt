/*
 * Result callback that accepts any value, including null, and discards it.
 */
package com.ixvoza.lib.seclibng.managers

object ApiResultIgnore: (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // do nothing
    }
}
