/*
 * Counterpart of GlobalNetPerformStateListener for personalization events. It is a lazily created
 * singleton that passes onPersonalizedStarted, onPersonalizedStopped and onError on to every
 * registered NetperformPersonalizedServiceListener as enabled, disabled and error calls. The plain
 * service start and stop callbacks and onPersonalizationUpdated are left empty. The observer list
 * is created in getInstance together with the instance, and null listeners are skipped both when
 * adding and when notifying.
 */
package com.lorrania.netperform.listeners;

import com.ixvoza.netperform.NetPerformStateListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedServiceListener implements NetPerformStateListener {

    private static PersonalizedServiceListener instance = null;
    private static List<NetperformPersonalizedServiceListener> observers;

    private PersonalizedServiceListener() {
    }

    public static synchronized PersonalizedServiceListener getInstance() {
        if (instance == null) {
            instance = new PersonalizedServiceListener();
            observers = new ArrayList<>();
        }
        return instance;
    }

    /**
     * Duplicates are allowed: a listener added twice receives each event twice until it is removed
     * twice.
     */
    public void addListener(NetperformPersonalizedServiceListener listener) {
        if (listener != null) {
            observers.add(listener);
        }
    }

    public void removeListener(NetperformPersonalizedServiceListener listener) {
        if (listener != null) {
            observers.remove(listener);
        }
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onError(Error error) {
        // The Error argument is dropped; listeners get onPersonalizationError with no detail.
        if (observers != null) {
            for (NetperformPersonalizedServiceListener listener : observers) {
                if (listener != null)
                    listener.onPersonalizationError();
            }
        }
    }

    @Override
    public void onPersonalizedStarted() {
        if (observers != null) {
            for (NetperformPersonalizedServiceListener listener : observers) {
                if (listener != null)
                    listener.onPersonalizationEnabled();
            }
        }
    }

    @Override
    public void onPersonalizedStopped() {
        if (observers != null) {
            for (NetperformPersonalizedServiceListener listener : observers) {
                if (listener != null)
                    listener.onPersonalizationDisabled();
            }
        }
    }

    @Override
    public void onPersonalizationUpdated() {

    }
}
