// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its
// ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {

    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        if (reactApplicationContext == null) {
            throw new IllegalStateException("Tried to get ReactApplicationContext even though NativeModule wasn't instantiated with one");
        }
        return reactApplicationContext;
    }

    /** The activity the React context was last resumed with, or null. */
    protected final Activity getCurrentActivity() {
        return getReactApplicationContext().getCurrentActivity();
    }
}
