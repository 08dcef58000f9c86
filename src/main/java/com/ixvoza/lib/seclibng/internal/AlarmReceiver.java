/*
 * Handles an alarm broadcast by starting an event flush when the device is online and no flush is
 * marked as running in shared preferences. The flush runs in EventsIntentService, which is queued
 * with the "normal_events" action. When the device is offline, the receiver resets the running
 * marker so a later alarm can flush. Exceptions are logged and reported rather than allowed to
 * escape onReceive.
 */
package com.ixvoza.lib.seclibng.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvoza.lib.seclibng.SecLibHelper;
import com.ixvoza.lib.seclibng.comms.Config;
import com.ixvoza.lib.seclibng.comms.Logger;
import com.ixvoza.lib.seclibng.comms.SharedPref;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver.";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (context != null && Config.isOnline(context)) {
                String eventFlushStatus = "send_event_service_running_status";
                // The "finished" default means a missing key counts as not running, so the first
                // alarm after install can flush.
                String sValue = SharedPref.getConfigKeys(context, eventFlushStatus, "finished");
                // Calling equalsIgnoreCase on the literal means a null value is treated as not
                // running instead of throwing.
                if (!"running".equalsIgnoreCase(sValue)) {
                    Logger.i(TAG, "SMAPI Invokes the alarm flush");
                    EventsIntentService.enqueueWork(context,
                            new Intent(context, EventsIntentService.class)
                                    .putExtra("action", "normal_events"));
                } else {
                    Logger.i(TAG, "SMAPI events CANNOT be flushed currently as it is already in progress.");
                }
            } else if (context != null) {
                // Device is offline. Set service is running status to normal.
                SharedPref.setConfigKeys(context, "send_event_service_running_status", "finished");
                Logger.e(TAG, "Device is offline. Events cannot be flushed.");
            }
        } catch (Exception e) {
            // An exception leaving onReceive would crash the app process, so every failure is
            // reported through SecLibHelper and logged here instead.
            SecLibHelper.logExceptionEvent(e);
            Logger.e(TAG, "Exception in alarm manager:" + e.toString());
        }
    }
}
