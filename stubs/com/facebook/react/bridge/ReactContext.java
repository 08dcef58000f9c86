// Stand-in for React Native's ReactContext: the Context of one React instance, giving access to
// its bridge (CatalystInstance), its JavaScript modules and native modules, and the current
// activity of its host.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {

    private CatalystInstance catalystInstance;
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        if (catalystInstance == null) {
            throw new IllegalArgumentException("CatalystInstance cannot be null.");
        }
        if (this.catalystInstance != null) {
            throw new IllegalStateException("ReactContext has been already initialized");
        }
        this.catalystInstance = catalystInstance;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (catalystInstance == null) {
            throw new IllegalStateException("Tried to access a JS module before the React instance was fully set up.");
        }
        return catalystInstance.getJSModule(jsInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        if (catalystInstance == null) {
            throw new IllegalStateException("Trying to call native module before CatalystInstance has been set!");
        }
        return catalystInstance.getNativeModule(nativeModuleInterface);
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        // Only the activity is recorded; unlike React Native, no lifecycle state is kept and no
        // lifecycle listeners are told.
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void destroy() {
        if (catalystInstance != null) {
            catalystInstance.destroy();
        }
        currentActivity = null;
    }
}
