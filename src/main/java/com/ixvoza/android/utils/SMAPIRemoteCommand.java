/*
 * Handles the "smapi" Tealium remote command, whose JSON payload names one or more comma-separated
 * commands that start or stop SecLib timers or log a SecLib event. Timers are known by name, and
 * each name maps to an id that either comes from the payload or is taken from a process-wide
 * counter. The name-to-id map lives in this instance. The id produced by one command carries into
 * the next command of the same payload, and a start or stop that cannot proceed ends the whole
 * invocation.
 */
package com.ixvoza.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tealium.internal.tagbridge.RemoteCommand;
import com.ixvoza.lib.seclibng.SecLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SMAPIRemoteCommand extends RemoteCommand {

    /**
     * Sentinel for an absent timer_id; a payload that really sends Integer.MIN_VALUE is treated as
     * having none.
     */
    private static final Integer NO_TIMER_ID = Integer.MIN_VALUE;
    private static final Integer TIMER_ID_START = 1000;

    /**
     * Static, so ids never repeat across instances within a process: 1000, 1001 and so on.
     */
    private static final AtomicInteger timerIdCounter = new AtomicInteger(TIMER_ID_START);
    private final ConcurrentMap<String, Integer> timerIds = new ConcurrentHashMap<>();

    public SMAPIRemoteCommand(Context context) {
        this(context, "smapi", "smapi remote command");
    }

    private SMAPIRemoteCommand(Context context, String commandId, String description) {
        super(commandId != null ? commandId : "smapi", description != null ? description : "smapi remote command");
    }

    @Override
    protected void onInvoke(Response response) throws Exception {
        final JSONObject requestPayload = response.getRequestPayload();
        final String commandName = requestPayload.optString("command", null);

        // A missing or empty command ends the call before any timer or event work.
        if (TextUtils.isEmpty(commandName)) {
            Utils.logPair("Tealium-SMAPI", "onInvoke: No command name provided, aborting.");
            return;
        }
        String timerName = requestPayload.optString("timer_name", null);
        // The value is boxed, and every later comparison uses equals, since ids above 127 are not
        // shared Integer objects.
        Integer timerId = requestPayload.optInt("timer_id", NO_TIMER_ID);
        // Defaults to the current time in milliseconds when the payload gives none.
        Long timestamp = requestPayload.optLong("timestamp", System.currentTimeMillis());
        String[] commands;

        // For {"command":"start, stop","timer_name":"t"} with no timer_id, start takes id 1000 on
        // first use and maps t to it, and stop then reuses 1000 without a lookup. split drops
        // trailing empty pieces, while an inner empty piece reaches the default branch.
        commands = commandName.split(",");

        for (String commandName1 : commands) {
            commandName1 = commandName1.trim();
            Utils.logPair("Tealium-SMAPI", "onInvoke: smapi command name received: " + commandName1);
            switch (commandName1) {
                case "start":
                    timerId = startTimer(timerName, timerId, timestamp);
                    // null means the timer name was missing or no id was found, so the remaining
                    // commands are skipped.
                    if (timerId == null)
                        return;
                    break;
                case "stop":
                    timerId = stopTimer(timerName, timerId, timestamp);
                    if (timerId == null)
                        return;
                    break;
                case "logEvent":
                    logEvent(requestPayload);
                    break;
                // Unknown names are logged, and the loop goes on with the next command.
                default:
                    Utils.logPair("Tealium-SMAPI", "onInvoke: Unknown commandName found (" + commandName1 + ") ignoring.");
                    break;
            }
        }
    }

    private void logEvent(JSONObject requestPayload) throws JSONException {
        final JSONObject eventPayloadObject = requestPayload.optJSONObject("event_payload");
        // An absent or empty event_payload logs nothing.
        if (eventPayloadObject != null && eventPayloadObject.length() > 0) {
            String eventName = "NA";
            String eventPage = "NA";
            String campaignCode = "NA";
            String eventID = "NA";

            if(eventPayloadObject.has("event-element")){
                // remove both reads the value and keeps it out of extraInfo; a non-string value
                // makes the cast throw ClassCastException.
                eventName = (String)eventPayloadObject.remove("event-element");
            }
            if(eventPayloadObject.has("event-desc")){
                eventPage = (String)eventPayloadObject.remove("event-desc");
            }
            Map<String, Object> extraInfo = new HashMap<>();
            for (Iterator<String> iter = eventPayloadObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                // All remaining values are passed on as strings, while campaignCode and eventID
                // always stay "NA".
                String value = eventPayloadObject.optString(key);
                extraInfo.put(key,value);
            }

            SecLib.getInstance().logEvent(eventName, eventPage, campaignCode, eventID, extraInfo);

        }
    }

    private Integer stopTimer(String timerName, Integer timerId, final Long timeStamp) {
        // A name is required even when an id is given.
        if (TextUtils.isEmpty(timerName)) {
            Utils.logPair("Tealium-SMAPI", "onInvoke: timerName is null or empty, ignoring.");
            return null;
        }

        if (timerId.equals(NO_TIMER_ID)) {
            timerId = getTimerId(timerName);
            if (timerId.equals(NO_TIMER_ID)) {
                Utils.logPair("Tealium-SMAPI", "onInvoke: No timerId found for timerName (" + timerName + "). Can't stop an timer without an Id.");
                return null;
            }
        }
        Utils.logPair("Tealium-SMAPI", "onInvoke: Stopping timer with name (" + timerName + ") and timerId (" + timerId + ")");
        // The name-to-id mapping is kept after stopping, so a later start of the same name reuses
        // its id.
        SecLib.getInstance().stopTimer(timerId, timeStamp);
        return timerId;
    }

    private Integer startTimer(String timerName, Integer timerId, final Long timeStamp) {
        if (TextUtils.isEmpty(timerName)) {
            Utils.logPair("Tealium-SMAPI", "onInvoke: timerName is null or empty, ignoring.");
            return null;
        }

        if (timerId.equals(NO_TIMER_ID)) {
            timerId = allocateTimerId(timerName);
        } else {
            // An explicit id replaces whatever id the name had, and later stops by name use it.
            timerIds.put(timerName, timerId);
        }

        Utils.logPair("Tealium-SMAPI", "onInvoke: Starting timer with name (" + timerName + ") and timerId (" + timerId + ")");
        SecLib.getInstance().startTimer(timerName, timerId, timeStamp);
        return timerId;
    }

    /**
     * Attempts to retrieve an already allocated {@code timerId} for the given {@code timerName} keeping the two in sync as a map.
     * If one already exists then it will be returned, otherwise a new unique {@code timerId} will be allocated and synced with the {@code timerName}.
     *
     * @param timerName String the timer name to be synced with a new or existing {@code timerId}.
     * @return Integer the {@code timerId} representing the given {@code timerName}, whether it is an existing or new value.
     */
    private Integer allocateTimerId(String timerName) {
        Integer timerId = getTimerId(timerName);
        if (timerId.equals(NO_TIMER_ID)) {
            // getAndIncrement hands out the current value, so the first allocation is 1000 and the
            // counter moves on to 1001.
            timerId = timerIdCounter.getAndIncrement();
            timerIds.put(timerName, timerId);
        }
        return timerId;
    }

    /**
     * Attempt to retrieve the {@code timerId} which is currently synced with the given {@code timerName}.
     *
     * @param timerName String the {@code timerName} to attempt to sync to retrieve the {@code timerId} of.
     * @return Integer the {@code timerId} for the given {@code timerName}, if this cannot be found then the {@link #NO_TIMER_ID} will be returned instead.
     */
    private Integer getTimerId(String timerName) {
        return timerIds.containsKey(timerName) ? timerIds.get(timerName) : NO_TIMER_ID;
    }
}
