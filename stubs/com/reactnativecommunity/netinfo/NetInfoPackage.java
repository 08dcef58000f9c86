// Stand-in for the React Native package NetInfoPackage of the npm module @react-native-community/netinfo (its Android code ships
// with the JS bundle, not from a Maven registry). Its modules and views serve a running JavaScript
// engine, which the React Native stand-in does not have, so it contributes none.
package com.reactnativecommunity.netinfo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Both lists are empty here; the real package returns its module or view manager.
 */
public class NetInfoPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
