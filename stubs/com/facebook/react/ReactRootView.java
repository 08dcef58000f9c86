// Stand-in for React Native's ReactRootView. The real view renders the JavaScript component; with
// no JavaScript engine here it is a plain FrameLayout that shows the name of the module (the JS
// component) it was started with, and keeps the initial properties it was given.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.UiThreadUtil;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;
    private TextView moduleNameView;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        startReactApplication(reactInstanceManager, moduleName, null);
    }

    /**
     * Starts the module in this view: the manager's React context is created if it has not been
     * started yet, and this view is attached to it.
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        UiThreadUtil.assertOnUiThread();
        if (this.reactInstanceManager != null) {
            throw new AssertionError("This root view has already been attached to a catalyst instance manager");
        }
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        reactInstanceManager.attachRootView(this);
    }

    /** Called by the manager once its React context exists: the module is shown. */
    void onAttachedToReactInstance() {
        if (moduleNameView == null) {
            moduleNameView = new TextView(getContext());
            moduleNameView.setGravity(Gravity.CENTER);
            addView(moduleNameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Only the module name is shown; the initial properties are kept but never passed on,
        // whereas React Native hands them to the JavaScript application when it runs.
        moduleNameView.setText(jsModuleName);
    }

    public void unmountReactApplication() {
        UiThreadUtil.assertOnUiThread();
        if (reactInstanceManager != null) {
            reactInstanceManager.detachRootView(this);
            reactInstanceManager = null;
        }
        if (moduleNameView != null) {
            removeView(moduleNameView);
            moduleNameView = null;
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
