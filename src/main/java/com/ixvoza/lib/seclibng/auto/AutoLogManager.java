/*
 * Holds one of two lifecycle loggers, chosen by isRN at construction, and forwards register and
 * unregister calls to it. Callers must pass the same isRN value they constructed with, because the
 * other field stays null.
 */
package com.ixvoza.lib.seclibng.auto;

import android.app.Application;

public class AutoLogManager {
    private AutoLifecycleLogger mLifecycleLogger;
    private RNLifecycleLogger mRNLogger;

    public AutoLogManager(Application application, boolean isRN) {
        if(!isRN) {
            mLifecycleLogger = new AutoLifecycleLogger(application);
        }else{
            mRNLogger = new RNLifecycleLogger(application);
        }
    }

    public void registerActivityLifecycleCallbacks(boolean isRN){
        if(!isRN) {
            mLifecycleLogger.registerActivityLifecycleCallbacks();
        }else{
            mRNLogger.registerActivityLifecycleCallbacks();
        }
    }

    public void unregisterActivityLifecycleCallbacks(boolean isRN){
        if(!isRN) {
            mLifecycleLogger.unregisterActivityLifecycleCallbacks();
        }else{
            mRNLogger.unregisterActivityLifecycleCallbacks();
        }
    }

    /**
     * Uses only the RN logger, so it needs an instance built with isRN true.
     */
    public void logForegroundEvent(){
        mRNLogger.foregroundEvent();
    }


    /**
     * Returns null for an instance built with isRN true.
     */
    public AutoLifecycleLogger getmLifecycleLogger() {
        return mLifecycleLogger;
    }

}
