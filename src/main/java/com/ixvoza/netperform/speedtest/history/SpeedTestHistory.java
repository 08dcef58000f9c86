package com.ixvoza.netperform.speedtest.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.tm.monitoring.TmCoreMediator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished speed tests, kept in the app's private preferences across restarts.
 */
public class SpeedTestHistory {
    private static final String PREFS = "netperform_speedtest_history";
    private static final String KEY_ENTRIES = "entries";

    private static Context context;

    private SpeedTestHistory() {
    }

    /**
     * Remembers the app context a speed test was built with, for when the SDK itself was not set up.
     */
    public static synchronized void attach(Context appContext) {
        context = appContext;
    }

    /**
     * All kept tests, oldest first; a new list the caller may sort or change.
     */
    public static synchronized List<SpeedTestEntry> getSpeedTests() {
        List<SpeedTestEntry> entries = new ArrayList<>();
        SharedPreferences prefs = prefs();
        if (prefs == null) return entries;
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_ENTRIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                entries.add(SpeedTestEntry.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            TmCoreMediator.reportException(e);
        }
        return entries;
    }

    public static synchronized void add(SpeedTestEntry entry) {
        List<SpeedTestEntry> entries = getSpeedTests();
        entries.add(entry);
        store(entries);
    }

    /**
     * Removes the test that ran at the entry's time.
     */
    public static synchronized void deleteSpeedTestEntry(SpeedTestEntry entry) {
        List<SpeedTestEntry> entries = getSpeedTests();
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getTime() == entry.getTime()) {
                entries.remove(i);
            }
        }
        store(entries);
    }

    public static synchronized void clearSpeedTests() {
        store(new ArrayList<>());
    }

    private static void store(List<SpeedTestEntry> entries) {
        SharedPreferences prefs = prefs();
        if (prefs == null) return;
        JSONArray array = new JSONArray();
        try {
            for (SpeedTestEntry entry : entries) {
                array.put(entry.toJson());
            }
        } catch (JSONException e) {
            TmCoreMediator.reportException(e);
            return;
        }
        prefs.edit().putString(KEY_ENTRIES, array.toString()).apply();
    }

    private static SharedPreferences prefs() {
        Context ctx = TmCoreMediator.getApplicationContext();
        if (ctx == null) ctx = context;
        return ctx != null ? ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
