// Stand-in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter sends named
// events to JavaScript (through ReactContext.getJSModule).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Only a holder of the emitter interface here, not a native module as in React Native.
 */
public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
