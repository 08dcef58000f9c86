// Stand-in for React Native's NativeModule: a Java module the bridge exposes to JavaScript by name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();

    void initialize();

    boolean canOverrideExistingModule();

    void invalidate();
}
