/*
 * Listener for a plain start: success callback plus inherited onError.
 */
package com.ixvoza.react.netperform

interface OnStartListener : OnErrorListener {
    fun onStarted()
}
