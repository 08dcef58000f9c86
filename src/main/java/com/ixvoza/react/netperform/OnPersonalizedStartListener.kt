/*
 * Start listener for personalized mode, which inherits onError.
 */
package com.ixvoza.react.netperform

interface OnPersonalizedStartListener : OnErrorListener {
    fun onPersonalizedStarted()
}
