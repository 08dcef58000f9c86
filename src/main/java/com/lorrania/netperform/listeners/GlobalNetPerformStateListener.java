/*
 * A single process-wide receiver of service state events, which passes start, stop and error on to
 * every registered NetperformServiceListener. getInstance creates both the instance and the shared
 * observer list, so listeners can only be added through an instance obtained there. The
 * personalization callbacks are left empty here; PersonalizedServiceListener reacts to those
 * instead.
 */
package com.lorrania.netperform.listeners;

import android.util.Log;

import com.ixvoza.netperform.NetPerformStateListener;

import java.util.ArrayList;
import java.util.List;

public class GlobalNetPerformStateListener implements NetPerformStateListener {

    private static GlobalNetPerformStateListener instance = null;
    private final String LOG_TAG = "NetPerformStateListener";
    /**
     * Static, and created together with the instance in getInstance, so it is non-null whenever a
     * caller holds the instance.
     */
    private static List<NetperformServiceListener> observers;

    private GlobalNetPerformStateListener() {
    }

    public static synchronized GlobalNetPerformStateListener getInstance() {
        if (instance == null) {
            instance = new GlobalNetPerformStateListener();
            observers = new ArrayList<>();
        }
        return instance;
    }

    /**
     * Null is ignored, but duplicates are kept: a listener added twice is notified twice per
     * event.
     */
    public void addListener(NetperformServiceListener listener) {
        if (listener != null) {
            observers.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice must be removed
     * twice.
     */
    public void removeListener(NetperformServiceListener listener) {
        if (listener != null) {
            observers.remove(listener);

        }

    }

    @Override
    public void onError(Error error) {
        // The Error value is not passed on; listeners only learn that an error happened.
        if (observers != null) {
            for (NetperformServiceListener listener : observers) {
                if(listener !=null){
                    listener.onServiceError();
                }
            }
        }
    }

    @Override
    public void onStarted() {
        Log.d(LOG_TAG, "Service started");
        if (observers != null) {
            for (NetperformServiceListener netperformServiceListener : observers) {
                if(netperformServiceListener != null){
                    netperformServiceListener.onServiceStarted();
                }

            }
        }
    }

    @Override
    public void onStopped() {
        Log.d(LOG_TAG, "Service terminated");
        if (observers != null) {
            for (NetperformServiceListener listener : observers) {
                if(listener !=null) {
                  listener.onServiceStopped();
                }
            }
        }
    }

    @Override
    public void onPersonalizedStarted() {

    }

    @Override
    public void onPersonalizedStopped() {

    }

    @Override
    public void onPersonalizationUpdated() {

    }
}
