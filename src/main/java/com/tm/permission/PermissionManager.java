/*
 * Holds the one current permission request in memory, mirrors persistent ones into
 * SharedPreferences under a single key, and restores it at construction. startRequest,
 * updateRequest and getRequestsAndReset all go through store first and then post the matching
 * listener callback to the main thread via TaskScheduler. The listener therefore runs after the
 * state has changed and never on the caller's stack. store and getRequest share the instance lock,
 * so readers see either the old or the new request.
 */
package com.tm.permission;

import android.content.SharedPreferences;

import com.ixvoza.netperform.NetPerformStateListener;
import com.tm.monitoring.TmCoreMediator;
import com.tm.prefs.local.DeviceIdPrefs;
import com.tm.scheduling.TaskScheduler;

import org.json.JSONObject;

/**
 * Keeps the permission requests the user agreed to (persistent ones in the SDK's preferences) and
 * tells the state listener the outcome of starting, updating or ending them.
 */
public class PermissionManager {
    private static final String KEY_USER_REQUEST = "KEY_PERMISSION_REQUEST_USER";

    private final SharedPreferences preferences;
    /**
     * Null when no request is active; set from preferences at construction and replaced by every
     * store call.
     */
    private PermissionRequest userRequest;

    public PermissionManager(SharedPreferences preferences) {
        this.preferences = preferences;
        this.userRequest = load();
    }

    /**
     * The active request of the scope, or null when there is none.
     */
    public synchronized PermissionRequest getRequest(PermissionRequest.Scope scope) {
        return userRequest;
    }

    public void startRequest(PermissionRequest request, NetPerformStateListener listener) {
        store(request);
        // Posted after store returns, so the listener already sees the new request through
        // getRequest.
        TaskScheduler.getInstance().post(listener::onPersonalizedStarted);
    }

    public void updateRequest(PermissionRequest request, NetPerformStateListener listener) {
        store(request);
        TaskScheduler.getInstance().post(listener::onPersonalizationUpdated);
    }

    /**
     * Ends the requests of the scope; with resetUserId the installation gets new random IDs.
     */
    public void getRequestsAndReset(PermissionRequest.Scope scope, boolean resetUserId, NetPerformStateListener listener) {
        // Clearing also removes the persisted copy, so the ended request does not come back at the
        // next start.
        store(null);
        if (resetUserId) {
            DeviceIdPrefs.resetRandomIds();
        }
        TaskScheduler.getInstance().post(listener::onPersonalizedStopped);
    }

    /**
     * Whether the SDK may keep its log of API calls. No request kind restricts it, so it is always
     * allowed.
     */
    public boolean isApiLoggingAllowed() {
        return true;
    }

    private synchronized void store(PermissionRequest request) {
        userRequest = request;
        // A failure while serialising is reported and swallowed; the in-memory request is already
        // set, so it stays active for this run even if it was not saved.
        try {
            if (request == null) {
                preferences.edit().remove(KEY_USER_REQUEST).apply();
            } else if (request.persistent) {
                // Only persistent requests are written, as the JSON from toJson.
                preferences.edit().putString(KEY_USER_REQUEST, request.toJson().toString()).apply();
            }
        } catch (Exception e) {
            TmCoreMediator.reportException(e);
        }
    }

    /**
     * Restores what store saved; a missing key gives null, and unreadable JSON (including an
     * unknown trigger name) is reported and also gives null.
     */
    private PermissionRequest load() {
        String stored = preferences.getString(KEY_USER_REQUEST, null);
        if (stored == null) {
            return null;
        }
        try {
            return PermissionRequest.fromJson(new JSONObject(stored));
        } catch (Exception e) {
            TmCoreMediator.reportException(e);
            return null;
        }
    }
}
