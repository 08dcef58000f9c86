/*
 * Callback interface receiving the previous and current version as ints.
 */
package com.tm.monitoring

/**
 * Told when the SDK finds that it runs in another version than at its last start.
 */
interface VersionChangeListener {
    fun onVersionChanged(fromVersion: Int, toVersion: Int)
}
