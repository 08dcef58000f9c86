/*
 * Installs itself once as the process-wide default uncaught-exception handler and keeps the
 * handler that was in place before it. On a crash it first builds a crash report when that was
 * enabled at init, then passes the same thread and throwable on to the earlier handler.
 */
package com.ixvoza.lib.seclibng.comms;

import android.content.Context;

import com.ixvoza.lib.seclibng.Event;
import com.ixvoza.lib.seclibng.SecLibInternal;
import com.ixvoza.lib.seclibng.crashreport.CrashReport;
import com.ixvoza.lib.seclibng.internal.AsyncPushEvents;

import java.util.List;

public final class CrashHandler extends SecLibInternal implements Thread.UncaughtExceptionHandler {
    private static final String TAG_CRASH_HANDLER = "CrashHandler";
    private boolean enableCrashReport;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashHandler sInstance;

    private CrashHandler(Context context, boolean enablCrashReport) {
        this.mContext = context;
        // This must be read before init replaces the default handler; otherwise it would point
        // back at this instance.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.enableCrashReport = enablCrashReport;
    }

    /**
     * Synchronized and null-checked, so only the first call installs a handler; later calls are
     * ignored, even with a different context or flag.
     */
    public static synchronized void init(Context context, boolean enablCrashReport) {
        if (sInstance == null) {
            sInstance = new CrashHandler(context, enablCrashReport);
            Thread.setDefaultUncaughtExceptionHandler(sInstance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (enableCrashReport) {
            CrashReport crashReport = new CrashReport(mContext);
            crashReport.invoke(thread, throwable, true);
        }

        // Forwarding keeps the platform's normal crash behaviour; if no handler existed before
        // init, the exception ends here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Builds a Protocol from the stored context and the client version, then hands the list to an
     * AsyncPushEvents task through execute.
     */
    private void flushEvent(List<Event> eventList){
        Protocol protocol = new Protocol(mContext, false, 0L, EventHeaders.getClientVersion());
        AsyncPushEvents pushEventsTask = new AsyncPushEvents(mContext,protocol);
        pushEventsTask.execute(eventList);

    }
}
