/*
 * Stop listener for personalized mode, which inherits onError.
 */
package com.ixvoza.react.netperform

interface OnPersonalizedStopListener : OnErrorListener {
    fun onPersonalizedStopped()
}
