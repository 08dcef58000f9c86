// Stand-in for Urban Airship's ActionArguments (urbanairship-core is not served by Maven Central):
// the situation an action runs in, its value and metadata (for a push, the PushMessage under
// ActionArguments.PUSH_MESSAGE_METADATA).
package com.urbanairship.actions;

import android.os.Bundle;

public class ActionArguments {

    public static final String PUSH_MESSAGE_METADATA = "com.urbanairship.PUSH_MESSAGE";

    private final int situation;
    private final ActionValue value;
    private final Bundle metadata;

    public ActionArguments(int situation, ActionValue value, Bundle metadata) {
        this.situation = situation;
        this.value = value == null ? new ActionValue(null) : value;
        this.metadata = metadata == null ? new Bundle() : new Bundle(metadata);
    }

    public int getSituation() {
        return situation;
    }

    public ActionValue getValue() {
        return value;
    }

    public Bundle getMetadata() {
        return new Bundle(metadata);
    }
}
