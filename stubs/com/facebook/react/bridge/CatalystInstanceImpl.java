// Stand-in for React Native's CatalystInstanceImpl. The real one runs the JS bundle in a native
// engine; here there is no JavaScript: the native modules are kept by name, and a call on a
// JavaScript module (an event sent to JS, for instance) is logged and goes no further.
package com.facebook.react.bridge;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CatalystInstanceImpl implements CatalystInstance {

    private static final String TAG = "ReactNativeJS";

    private final Map<String, NativeModule> nativeModules;
    private final Map<Class<?>, JavaScriptModule> jsModules = new HashMap<>();
    private final String bundleAssetName;
    private final String jsMainModulePath;
    private volatile boolean destroyed;

    public CatalystInstanceImpl(Map<String, NativeModule> nativeModules, String bundleAssetName, String jsMainModulePath) {
        this.nativeModules = new LinkedHashMap<>(nativeModules);
        this.bundleAssetName = bundleAssetName;
        this.jsMainModulePath = jsMainModulePath;
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        // The first module, in registration order, that is an instance of the class is returned,
        // while React Native looks the module up by the name in the class's @ReactModule
        // annotation.
        for (NativeModule module : nativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableCollection(nativeModules.values());
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        JavaScriptModule module = jsModules.get(jsInterface);
        if (module == null) {
            InvocationHandler handler = (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return jsInterface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                    }
                }
                Log.i(TAG, jsInterface.getSimpleName() + "." + method.getName()
                        + (args == null ? "()" : Arrays.toString(args)) + " (no JS bundle " + bundleAssetName
                        + " / " + jsMainModulePath + " loaded)");
                return null;
            };
            module = (JavaScriptModule) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, handler);
            jsModules.put(jsInterface, module);
        }
        return (T) module;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        for (NativeModule module : nativeModules.values()) {
            // Modules are invalidated at once on the calling thread, while React Native runs this
            // teardown on its native modules thread.
            module.invalidate();
        }
    }
}
