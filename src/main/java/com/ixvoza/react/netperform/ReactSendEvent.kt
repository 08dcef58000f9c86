/*
 * Emits a named event with an optional map payload to JavaScript listeners through the
 * RCTDeviceEventEmitter module.
 */
package com.ixvoza.react.netperform

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

internal object ReactSendEvent {

    fun sendEvent(reactContext: ReactContext, eventName: String, params: WritableMap?) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }
}
