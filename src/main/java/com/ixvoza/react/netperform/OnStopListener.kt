/*
 * Listener for a plain stop: success callback plus inherited onError.
 */
package com.ixvoza.react.netperform

interface OnStopListener : OnErrorListener {
    fun onStopped()
}
