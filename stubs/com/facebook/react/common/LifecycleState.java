// Stand-in for React Native's LifecycleState: where the host activity of a React instance is.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED,
}
