package com.lorrania.netperform.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SavingObjectUtil {

    private static String NETPERFORM_SHARED_PREFERENCE_NAME = "netperformSharedPreferences";

    /**
     * Cached across calls. A read with a null context falls back to the last opened preferences,
     * or returns null if none was opened.
     */
    private static SharedPreferences netperformPrefs;

    /**
     * Gets saved object from shared preferences.
     *
     * @param nameClass the name of an object class
     * @param context   the context of the current activity.
     * @param prefKey   the tag/key for the object list
     * @return the saved object from shared preferences
     */
    public static Object getSavedObjectFromSharedPreferences(Class nameClass, Context context, String prefKey)
    {

        if (context != null)
        {
            netperformPrefs = context.getSharedPreferences(NETPERFORM_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        if (netperformPrefs != null)
        {
            // A missing key reads as an empty string, which Gson turns into null rather than an
            // object.
            String savedObjects = netperformPrefs.getString(prefKey, "");
            return new Gson().fromJson(savedObjects.toString(), nameClass);
        }
        return null;
    }

    /**
     * Save object in shared preferences.
     *
     * @param object  the object
     * @param context the context of the current activity.
     * @param prefKey the tag/key for the object list
     */
    public static void saveObjectInSharedPreferences(Object object, Context context, String prefKey)
    {

        netperformPrefs = context.getSharedPreferences(NETPERFORM_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = netperformPrefs.edit();
        String objectToSave = new Gson().toJson(object);
        editor.putString(prefKey, objectToSave);
        // commit() writes to disk synchronously on the calling thread and blocks until done.
        editor.commit();
    }
}
