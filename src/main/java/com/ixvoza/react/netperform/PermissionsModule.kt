/*
 * Exposes permission queries from VFGNetPerform to JavaScript as "Permissions" and hands
 * permission requests to a host-supplied handler. requestMultiple stores its promise in a field,
 * converts the JS array to strings and calls onPermissionsRequested with onPermissionResult as the
 * callback. That callback later settles the stored promise.
 */
package com.ixvoza.react.netperform

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableNativeArray

class PermissionsModule internal constructor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Holds only the latest requestMultiple promise. A second request before the callback replaces
     * it, and onPermissionResult before any request throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionsResultPromise: Promise
    /**
     * Assigned by RNNetPerformPackage. While it is null, requestMultiple leaves its promise
     * pending.
     */
    var onPermissionsRequested: ((requiredPermissions: ArrayList<String>, callback: (result: Boolean) -> Unit) -> Unit)? = null

    @ReactMethod
    fun getRequiredPermissionsNotGranted(promise: Promise) {
        // A null result from the SDK rejects. An empty array resolves as an empty JS array.
        val permissionsNotGrantedList: Array<String> = VFGNetPerform.getRequiredPermissionsNotGranted()
                ?: return promise.reject("error", "No not granted permissions")
        val stringArray = WritableNativeArray()
        for (permissions in permissionsNotGrantedList) {
            stringArray.pushString(permissions)
        }
        promise.resolve(stringArray)
    }

    @ReactMethod
    fun hasRequiredPermissionsGranted(promise: Promise) {
        promise.resolve(VFGNetPerform.hasRequiredPermissionsGranted())
    }

    @ReactMethod
    fun getUsageAccessState(promise: Promise) {
        // Resolves with the enum constant's name string.
        promise.resolve(VFGNetPerform.getUsageAccessState().name)
    }

    @ReactMethod
    fun requestMultiple(permissionsArray: ReadableArray, promise: Promise) {
        this.permissionsResultPromise = promise
        val permissions = ArrayList<String>(permissionsArray.size())
        // Each element is stringified, so a JS number 1 arrives as the Double 1.0 and becomes
        // "1.0".
        val permissionsList: ArrayList<Any> = permissionsArray.toArrayList()
        for (permission in permissionsList) {
            permissions.add(permission.toString())
        }
        onPermissionsRequested?.invoke(permissions, this::onPermissionResult)
    }

    internal fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            this.permissionsResultPromise.resolve(true)
        } else {
            // Denial is reported as a rejection, not as a resolved false.
            this.permissionsResultPromise.reject("PermissionResult", "false")
        }
    }

    override fun getName(): String {
        return "Permissions"
    }
}
