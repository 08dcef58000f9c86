// Stand-in for React Native's ViewManager: makes the native views JavaScript renders.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Empty here; React Native's ViewManager declares getName, createViewInstance and more.
 */
public abstract class ViewManager<T extends View, C> {
}
