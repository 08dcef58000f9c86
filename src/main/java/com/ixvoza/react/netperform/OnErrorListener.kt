/*
 * Shared error callback for listeners. The error passed to it may be null.
 */
package com.ixvoza.react.netperform

interface OnErrorListener {
    fun onError(error: NetPerformError?)
}
