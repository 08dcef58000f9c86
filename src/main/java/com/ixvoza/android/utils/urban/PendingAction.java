/*
 * An action id waiting in DelayedDeepLinkHandler, plus an argument map that starts empty;
 * getArguments returns the live map for callers to fill.
 */
package com.ixvoza.android.utils.urban;

import java.util.HashMap;

public final class PendingAction {
    private final String actionId;
    private final HashMap<String, String> arguments = new HashMap<>();

    public PendingAction(String id) {
        this.actionId = id;
    }

    public final String getActionId() {
        return this.actionId;
    }

    public final HashMap<String, String> getArguments() {
        return arguments;
    }
}
