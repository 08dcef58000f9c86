// Stand-in for the React Native package ReactNativeExceptionHandlerPackage of the npm module react-native-exception-handler (its Android code ships
// with the JS bundle, not from a Maven registry). Its modules and views serve a running JavaScript
// engine, which the React Native stand-in does not have, so it contributes none.
package com.masteratul.exceptionhandler;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Both lists are empty here; the real package returns its module or view manager.
 */
public class ReactNativeExceptionHandlerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
