/*
 * Registers seven native modules with React Native and no view managers. It also forwards a
 * host-supplied permission handler to PermissionsModule.
 */
package com.ixvoza.react.netperform

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RNNetPerformPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {

        return listOf(
                NetPerformContextModule(reactContext),
                NetPerformComponentModule(reactContext),
                PermissionsModule(reactContext).apply {
                    // The handler is read once at module creation, so it must be set on the
                    // package before createNativeModules runs. Later changes do not reach the
                    // module.
                    onPermissionsRequested = onPermissionRequested
                },
                SpeedTestModule(reactContext),
                SpeedTestHistoryModule(reactContext),
                NetPerformDataModule(reactContext),
                UtilsModule(reactContext)
        )


    }

    /**
     * The host sets this handler. It receives the requested permission strings and a callback for
     * reporting whether they were granted.
     */
    var onPermissionRequested: ((requiredPermissions: ArrayList<String>, callback: (result: Boolean) -> Unit) -> Unit)? = null
}
