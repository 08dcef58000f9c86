/*
 * Tracks a lifecycle owner's state as three public flags. Created runs from ON_CREATE until
 * ON_DESTROY, active from ON_START to ON_STOP, and foreground from ON_RESUME to ON_PAUSE. Each
 * callback sets all three flags, so they always match the latest event.
 */
package com.lorrania.splash.v2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class ComponentLifecycleObserver implements LifecycleObserver {
    private static final String TAG = "ComponentLifecycleObser";
    private String componentName;
    // Creation state
    public boolean isComponentCreated;
    // Active state
    public boolean isComponentActive;
    // Foreground state
    public boolean isComponentForeground;

    public ComponentLifecycleObserver(String componentName) {
        this.componentName = componentName;
    }

    /**
     * These callbacks fire only after the observer is added to a Lifecycle; until then all three
     * flags stay false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreated() {
        isComponentCreated = true;
        isComponentActive = false;
        isComponentForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStarted() {
        isComponentCreated = true;
        isComponentActive = true;
        isComponentForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResumed() {
        isComponentCreated = true;
        isComponentActive = true;
        isComponentForeground = true;
    }

    /**
     * Returns to the same flags as after ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPaused() {
        isComponentCreated = true;
        isComponentActive = true;
        isComponentForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStopped() {
        isComponentCreated = true;
        isComponentActive = false;
        isComponentForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroyed() {
        // Clears every flag, so a destroyed component reads the same as one never created.
        isComponentCreated = false;
        isComponentActive = false;
        isComponentForeground = false;
    }
}
