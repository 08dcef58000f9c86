// Stand-in for Urban Airship's UAirship (urbanairship-core is not served by Maven Central). A
// plain stand-in with no network: the push manager, channel, named user, action registry and
// analytics keep their state on the device; nothing is sent to Airship.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.NamedUser;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class UAirship {

    static final String PREFERENCES = "com.urbanairship.preferences";

    private static final Object LOCK = new Object();
    private static final List<OnReadyCallback> pendingCallbacks = new ArrayList<>();
    private static volatile UAirship sharedAirship;
    private static volatile boolean isTakingOff;
    private static Application application;

    private final PushManager pushManager;
    private final AirshipChannel channel;
    private final NamedUser namedUser;
    private final ActionRegistry actionRegistry;
    private final Analytics analytics;

    private UAirship(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.pushManager = new PushManager(preferences);
        this.channel = new AirshipChannel(preferences);
        this.namedUser = new NamedUser(preferences);
        this.actionRegistry = new ActionRegistry();
        this.actionRegistry.registerDefaultActions();
        this.analytics = new Analytics();
    }

    public interface OnReadyCallback {

        void onAirshipReady(UAirship airship);
    }

    public static void takeOff(Application application, AirshipConfigOptions options) {
        List<OnReadyCallback> callbacks;
        synchronized (LOCK) {
            if (sharedAirship != null || isTakingOff) {
                return;
            }
            isTakingOff = true;
            UAirship.application = application;
            // The instance is built at once on the calling thread, under the lock; Airship takes
            // off on a background thread, and its shared() waits for that take-off to finish.
            sharedAirship = new UAirship(application);
            isTakingOff = false;
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            LOCK.notifyAll();
        }
        for (OnReadyCallback callback : callbacks) {
            notifyReady(callback);
        }
    }

    public static boolean isFlying() {
        return sharedAirship != null;
    }

    public static boolean isTakingOff() {
        return isTakingOff;
    }

    /** The shared instance; take off must have been called. */
    public static UAirship shared() {
        synchronized (LOCK) {
            if (sharedAirship == null) {
                throw new IllegalStateException("Take off must be called before shared()");
            }
            return sharedAirship;
        }
    }

    /** The callback runs on the main thread once UAirship is flying. */
    public static Cancelable shared(final OnReadyCallback callback) {
        synchronized (LOCK) {
            if (sharedAirship == null) {
                pendingCallbacks.add(callback);
                return () -> {
                    synchronized (LOCK) {
                        return pendingCallbacks.remove(callback);
                    }
                };
            }
        }
        notifyReady(callback);
        return () -> false;
    }

    private static void notifyReady(final OnReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAirshipReady(sharedAirship));
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return application.getApplicationContext();
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    public Analytics getAnalytics() {
        return analytics;
    }
}
