/*
 * Carries the flags of one permission request and converts them to and from the JSON that
 * PermissionManager persists. fromJson always builds a PersonalizedRequest, whatever subclass was
 * saved.
 */
package com.tm.permission;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for an extended data collection the user agreed to. A persistent request is kept
 * across restarts; a silent one shows no notification; an immediate one applies at once.
 */
public class PermissionRequest {

    /** Whom the request covers: USER_ONLY requests are tied to the user's MSISDN. */
    public enum Scope { USER_ONLY }

    /** ON starts the collection the request names, OFF ends it. */
    public enum Trigger { ON, OFF }

    public String msisdn = "";
    public boolean persistent;
    public boolean silent;
    public boolean immediate;
    public Trigger trigger = Trigger.OFF;

    public Scope getScope() {
        return Scope.USER_ONLY;
    }

    /**
     * Keys must match those fromJson reads; the trigger is stored by its enum name.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("msisdn", msisdn)
                .put("persistent", persistent)
                .put("silent", silent)
                .put("immediate", immediate)
                .put("trigger", trigger.name());
    }

    /**
     * Missing keys fall back to an empty msisdn, false flags and OFF; a trigger name that is no
     * enum constant makes valueOf throw IllegalArgumentException, which the caller must handle.
     */
    static PermissionRequest fromJson(JSONObject json) {
        PermissionRequest request = new PersonalizedRequest();
        request.msisdn = json.optString("msisdn", "");
        request.persistent = json.optBoolean("persistent");
        request.silent = json.optBoolean("silent");
        request.immediate = json.optBoolean("immediate");
        request.trigger = Trigger.valueOf(json.optString("trigger", Trigger.OFF.name()));
        return request;
    }
}
