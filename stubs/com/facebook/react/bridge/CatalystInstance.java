// Stand-in for React Native's CatalystInstance: the bridge of one React context, holding its
// native modules (reachable by name, as JavaScript reaches them) and its JavaScript modules.
package com.facebook.react.bridge;

import java.util.Collection;

public interface CatalystInstance {

    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);

    NativeModule getNativeModule(String moduleName);

    Collection<NativeModule> getNativeModules();

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    void destroy();
}
