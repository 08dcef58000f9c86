/*
 * Registers a React Native module named NetPerformComponent whose one bridge method forwards a
 * version string and code to VFGNetPerform.updateComponentInfo.
 */
package com.ixvoza.react.netperform

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class NetPerformComponentModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "NetPerformComponent"
    }

    /**
     * Callable from JavaScript; arguments pass through unchanged.
     */
    @ReactMethod
    fun updateComponentInfo(netperformComponentVersion: String, versionCode: Int) {
        VFGNetPerform.updateComponentInfo(netperformComponentVersion, versionCode)
    }

}
