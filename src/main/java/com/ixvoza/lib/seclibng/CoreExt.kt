package com.ixvoza.lib.seclibng

/**
 * Java entry point (CoreExtKt.setSMAPIStatus(SecLib.getInstance(), status)) for the SMAPI status:
 * the same as [SecLib.setSMAPIStatus].
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun SecLib.setSMAPIStatus(status: Boolean) {
    // Resolves to the member function, so the status goes through the CoreManager.
    this.setSMAPIStatus(status)
}
