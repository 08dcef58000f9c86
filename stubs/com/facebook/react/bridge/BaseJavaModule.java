// Stand-in for React Native's BaseJavaModule: a NativeModule whose @ReactMethod methods the bridge
// calls.
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {

    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void invalidate() {
    }
}
