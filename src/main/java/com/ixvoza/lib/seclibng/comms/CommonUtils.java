/*
 * Schedules background upkeep for stored events and settings: clearing old SQLite data,
 * re-flushing events queued without a user id, and deciding when the settings download must run.
 * Work starts in getEntrypointHomeSettingsData, which enqueues an EntryPointHandling job with
 * action "homedoc" or "settings", and onHandleHomeDocIntent then dispatches on that action. The
 * methods share state only through SharedPref config keys such as "settingsflag",
 * "START_DATE_FOR_SETTINGS" and "last_checked_date_for_db_deletion". When offline, loadSettingApi
 * sets "settingsflag" so that a later checkSettings or deleteOldData call retries the download.
 */
package com.ixvoza.lib.seclibng.comms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixvoza.lib.seclibng.SecLibHelper;
import com.ixvoza.lib.seclibng.SqliteDb;
import com.ixvoza.lib.seclibng.internal.EventsIntentService;
import com.ixvoza.lib.seclibng.network.LoadHomeDoc;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Scanner;

/**
 * The class contains reusable methods
 */

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();
    private static final String ERROR_TAG = "Error ";
    private static CommonUtils commonUtils;


    /**
     * @return the shared instance
     */
    public static synchronized CommonUtils getInstance() {
        // Lazy singleton; the synchronized method keeps two threads from building separate
        // instances.
        if (commonUtils == null) {
            commonUtils = new CommonUtils();
        }
        return commonUtils;
    }

    private CommonUtils() {

    }


    /**
     * Server  error handling
     * @param responseCode
     * @param connection
     */
    public static void throwProtocolException(int responseCode, HttpURLConnection connection) throws ProtocolException {
        // Always ends by throwing. For code 500, message "Internal Server Error" and error body
        // "x", the text is "Error 500  Internal Server Error x". An IOException while reading is
        // logged and rethrown with only its own message.
        try {
            if (connection == null || connection.getResponseMessage() == null) {
                throw new ProtocolException(ERROR_TAG + responseCode);
            } else {
                String msg = "";
                InputStream inputStream = connection.getErrorStream();
                if (inputStream != null) {
                    Scanner scanner = new Scanner(inputStream);
                    // The "\\Z" delimiter makes next() return the whole error body as a single
                    // token.
                    scanner.useDelimiter("\\Z");
                    msg = scanner.next();
                }
                throw new ProtocolException(ERROR_TAG + responseCode + "  " + connection.getResponseMessage() + " " + msg);
            }
        } catch (IOException e) {
            SecLibHelper.logExceptionEvent(e);
            throw new ProtocolException(ERROR_TAG + e.getMessage());
        }
    }


    /*
* Deletes the flushd old event and metric details from the SQLite DB
*
* */
    public void deleteOldData(Context context) {
        if (context != null) {
            final SqliteDb db = SqliteDb.getInstance(context);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    db.deleteOldData();
                }
            };

            // The thread is built here but started only in the else branch, so deletion runs only
            // when the stored key differs from today's key or is absent.
            Thread thread = new Thread(runnable);
            Calendar cal = Calendar.getInstance();
            // Day of month plus the zero-based month, so 5 March gives "5-2"; the key has no year,
            // so the same date a year later also matches.
            String sysMonth = cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH);
            SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // Today's key is already stored, so deletion is skipped; the only work left is
            // retrying a download that was flagged while offline, provided the device is online
            // now.
            if (pref.contains("last_checked_date_for_db_deletion") &&
                    SharedPref.getConfigKeys(context, "last_checked_date_for_db_deletion", sysMonth).equalsIgnoreCase(sysMonth)) {
                String status = SharedPref.getConfigKeys(context, "settingsflag", "settings_flag_set");
                if (status.equalsIgnoreCase("settings_flag_set") && Config.isOnline(context)) {
                    SettingsDownloadAsync settingsAsyncTask = new SettingsDownloadAsync(context);
                    settingsAsyncTask.execute();
                    return;
                }
            } else {
                // On the first run the key is missing, so no old-event flush happens; settings are
                // still checked and deletion still starts.
                if (pref.contains("last_checked_date_for_db_deletion")) {
                    flushOldEvent(context);
                }

                checkSettings(context);
                thread.start();

            }
        }
    }


    /**
     * This method will help to flush the old event in case we push those in the user id isnotavailable table
     *
     * @param context Context
     */
    private void flushOldEvent(Context context) {
        // A missing key defaults to "finished", so the job is enqueued unless the service has
        // recorded itself as "running", which avoids a second concurrent flush.
        String serviceRunningKey = SharedPref.getConfigKeys(context, "send_event_service_running_status", "finished");
        if (!"running".equalsIgnoreCase(serviceRunningKey)) {
            Logger.i(TAG, "SMAPI Invokes the old event flush");
            EventsIntentService.enqueueWork(context, new Intent(context, EventsIntentService.class).putExtra("action", "no_user_id_data"));
        }
    }


    /**
     * Download settings if our settings is older than 6 days or if settings is flag to SET state
     *
     * @param context context
     */
    public void checkSettings(Context context) {

        if (context != null) {
            // The default "0" stands for settings never downloaded and takes the first branch
            // below.
            long lastcheckDate = Long.parseLong(SharedPref.getConfigKeys(context, "START_DATE_FOR_SETTINGS", "0"));
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Logger.i(TAG, "lastcheckDate of Setting api: " + lastcheckDate);

            // The start date is written only here, so later downloads through the other branches
            // leave the age baseline unchanged.
            if (lastcheckDate == 0) { // settings have never been downloaded before
                SharedPref.setConfigKeys(context, "START_DATE_FOR_SETTINGS", Long.toString(currentTime));
                loadSettingApi(context);
            } else {
                String status = SharedPref.getConfigKeys(context, "settingsflag", "settings_flag_set");
                // A download that is still pending forces a new attempt, whatever the settings'
                // age.
                if (status.equalsIgnoreCase("settings_flag_set")) {
                    loadSettingApi(context);
                    return;
                }
                // Integer division truncates to whole days: 6.9 days gives 6 and skips the
                // download, while 7 days gives 7 and triggers it.
                long totaldays = ((currentTime - lastcheckDate) / (1000 * 60 * 60 * 24));
                if (totaldays > 6) {
                    loadSettingApi(context);
                } else {
                    Logger.i(TAG, "Setting is already available : total days of setting api:" + totaldays);
                    // Marks the settings as usable without a download.
                    EventFlushHelper.setSettingAPIStatus(true);
                }
            }
        }
    }


    /**
     * Downloads the settings when the device is online, otherwise flags them to be downloaded later.
     *
     * @param context Context
     */
    private void loadSettingApi(Context context) {
        SettingsDownloadAsync settingsAsyncTask = new SettingsDownloadAsync(context);
        if (Config.isOnline(context)) {
            Logger.i(TAG, "Time to reset the counter and flush the data to backend");
            settingsAsyncTask.execute();
            // The stored "userid" is cleared only when a download is actually started.
            SharedPref.removeConfigKeys(context, "userid");
        } else {
            Logger.i(TAG, "Internet connection is not available.");
            // Offline, nothing is downloaded; the flag makes checkSettings and deleteOldData try
            // again later.
            SharedPref.setConfigKeys(context, "settingsflag", "settings_flag_set");
        }
    }

    /**
     * This method will handle the different action to perform for instance needs to perform Home doc call or Settings API load
     *
     * @param intent  Intent
     * @param context context
     */
    public void onHandleHomeDocIntent(Intent intent, Context context) {
        if (intent != null) {
            try {
                // Set before dispatch; in this method only the "deletedata" branch writes
                // "finished" back.
                SharedPref.setConfigKeys(context, "entry_point_service_running_status", "running");
                String action = intent.getStringExtra("action");
                Logger.i(TAG, "onHandleHomeDocIntent::" + action);
                // Matching ignores case; a null or unknown action falls through to checkSettings.
                if (action != null && action.equalsIgnoreCase("homedoc")) {
                    Logger.i(TAG, "calling HomeDoc");
                    new LoadHomeDoc(context).execute();
                } else if (action != null && action.equalsIgnoreCase("deletedata")) {
                    deleteOldData(context);
                    SharedPref.setConfigKeys(context, "entry_point_service_running_status", "finished");
                } else {
                    Logger.i(TAG, "EntryPointHandling:Checking for setting api validation");
                    checkSettings(context);
                }
            } catch (Exception e) {
                Logger.i(TAG, "onHandleHomeDocIntent: exception:" + e.toString());
                SecLibHelper.logExceptionEvent(e);
            }
        }
    }

    /**
     * Method is used to get HomeDoc and Settings data for application
     *
     * @param context Context
     */
    public void getEntrypointHomeSettingsData(Context context) {
        try {
            if (context != null) {
                // Offline, no job is enqueued at all. Online, a home doc job is enqueued unless
                // one is marked ongoing, and in that case a settings job is enqueued instead.
                boolean isHomeDocIntentServiceStarted = false;
                if (Config.isOnline(context)) {
                    String homedocstatus = SharedPref.getConfigKeys(context, "homedoc_call", "homedoc_call_stopped");
                    if (!homedocstatus.equalsIgnoreCase("homedoc_call_ongoing")) {
                        Logger.i(TAG, "device is online and enqueue the HomeDoc job");
                        EntryPointHandling.enqueueWork(context, new Intent(context, EntryPointHandling.class).putExtra("action", "homedoc"));
                        isHomeDocIntentServiceStarted = true;
                    }

                    if (!isHomeDocIntentServiceStarted) {
                        EntryPointHandling.enqueueWork(context, new Intent(context, EntryPointHandling.class).putExtra("action", "settings"));
                    }

                }

            }
        } catch (Exception e) {
            Logger.i(TAG, "getEntrypointHomeSettingsData: exception:" + e.toString());
            SecLibHelper.logExceptionEvent(e);
        }
    }
}
