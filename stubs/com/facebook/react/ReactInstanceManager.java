// Stand-in for React Native's ReactInstanceManager. The real one loads the JS bundle into a native
// JS engine (not available on the JVM); this one keeps the packages and, when its context is
// created, builds the native modules from them (createNativeModules) so the bridge's modules can be
// reached by name through the context's CatalystInstance. No JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    private static final String TAG = "ReactInstanceManager";

    private final Application application;
    private final String bundleAssetName;
    private final String jsMainModulePath;
    private final List<ReactPackage> packages;
    private final boolean useDeveloperSupport;
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private Activity currentActivity;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;
    private volatile ReactContext currentReactContext;
    private boolean hasStartedCreatingInitialContext;

    ReactInstanceManager(Application application, Activity currentActivity, String bundleAssetName,
                         String jsMainModulePath, List<ReactPackage> packages, boolean useDeveloperSupport,
                         LifecycleState initialLifecycleState) {
        this.application = application;
        this.currentActivity = currentActivity;
        this.bundleAssetName = bundleAssetName;
        this.jsMainModulePath = jsMainModulePath;
        this.packages = new ArrayList<>(packages);
        this.useDeveloperSupport = useDeveloperSupport;
        this.lifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * Creates the React context: every package's native modules are built against it and
     * registered by name (a later module with a taken name needs canOverrideExistingModule). The
     * real manager does this on a background thread; here it happens at once.
     */
    public void createReactContextInBackground() {
        // React Native asserts that this is the first call; here a repeat call builds a fresh
        // context and replaces the current one without destroying it.
        hasStartedCreatingInitialContext = true;
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                NativeModule existing = modules.get(module.getName());
                if (existing != null && !module.canOverrideExistingModule()) {
                    throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                            + " tried to override " + existing.getClass().getSimpleName() + " for module name "
                            + module.getName() + ". If this was your intention, set canOverrideExistingModule=true");
                }
                modules.put(module.getName(), module);
            }
        }
        CatalystInstance catalystInstance = new CatalystInstanceImpl(modules, bundleAssetName, jsMainModulePath);
        reactContext.initializeWithInstance(catalystInstance);
        for (NativeModule module : modules.values()) {
            module.initialize();
        }
        currentReactContext = reactContext;
        Log.i(TAG, "React context created with " + modules.size() + " native modules " + modules.keySet());
        if (currentActivity != null && lifecycleState == LifecycleState.RESUMED) {
            reactContext.onHostResume(currentActivity);
        }
        for (ReactRootView rootView : attachedRootViews) {
            rootView.onAttachedToReactInstance();
        }
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    public void attachRootView(ReactRootView rootView) {
        UiThreadUtil.assertOnUiThread();
        if (!attachedRootViews.contains(rootView)) {
            attachedRootViews.add(rootView);
        }
        if (currentReactContext != null) {
            rootView.onAttachedToReactInstance();
        }
    }

    public void detachRootView(ReactRootView rootView) {
        UiThreadUtil.assertOnUiThread();
        attachedRootViews.remove(rootView);
    }

    /**
     * React Native first offers the back press to JavaScript, which hands it back through the
     * default handler when it does not use it; with no JavaScript here it goes to that handler.
     */
    public void onBackPressed() {
        UiThreadUtil.assertOnUiThread();
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        } else {
            Log.w(TAG, "onBackPressed: no default back button handler (onHostResume was not called)");
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        UiThreadUtil.assertOnUiThread();
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        this.currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        UiThreadUtil.assertOnUiThread();
        if (activity != currentActivity) {
            // Only warns, where React Native asserts and throws when the paused activity is not
            // the current one.
            Log.w(TAG, "Pausing an activity that is not the current activity");
        }
        defaultBackButtonImpl = null;
        // The React context is not told of the pause, unlike React Native, which calls its
        // onHostPause on the move to BEFORE_RESUME.
        if (lifecycleState == LifecycleState.RESUMED) {
            lifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostDestroy(Activity activity) {
        UiThreadUtil.assertOnUiThread();
        if (activity == currentActivity) {
            if (lifecycleState == LifecycleState.RESUMED) {
                onHostPause(activity);
            }
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
            currentActivity = null;
        }
    }

    /**
     * React Native forwards the result to the native modules' activity event listeners; no module
     * here registers one, so nothing takes it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        UiThreadUtil.assertOnUiThread();
        ReactContext reactContext = currentReactContext;
        currentReactContext = null;
        hasStartedCreatingInitialContext = false;
        if (reactContext != null) {
            reactContext.destroy();
        }
        currentActivity = null;
    }
}
