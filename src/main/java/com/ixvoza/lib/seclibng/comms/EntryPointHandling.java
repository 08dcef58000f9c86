/*
 * Handles home-doc intents off the main thread as a JobIntentService. enqueueWork schedules the
 * intent after 300 ms, and onHandleWork passes each dequeued intent with the application context
 * to CommonUtils.
 */
package com.ixvoza.lib.seclibng.comms;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.core.app.JobIntentService;
import androidx.core.app.SecLibJobIntentService;

public class EntryPointHandling extends SecLibJobIntentService {
    private static final int UNIQUE_JOB_ID = 1001;

    @Override
    protected void onHandleWork(Intent i) {
        CommonUtils.getInstance().onHandleHomeDocIntent(i, getApplicationContext());
    }

    public static void enqueueWork(final Context context, final Intent i) {
        // Enqueue the job after a short delay
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                JobIntentService.enqueueWork(context, EntryPointHandling.class, UNIQUE_JOB_ID, i);
            }
        }, 300);

    }
}
