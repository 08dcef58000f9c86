/*
 * Static entry point for storing typed preferences, cached strings and raw SQL in named database
 * files, with every call forwarded to the VFPreferencesImpl singleton. A file must first be opened
 * through one of the initialize overloads; any other call naming a file that was never initialized
 * fails with IllegalArgumentException. Typed getters and putters convert values to and from
 * strings, and overloads without a file name use DEFAULT_DATABASE_FILENAME. Writes made through
 * the put methods to the default file then notify the registered listeners.
 */
package com.lorrania.securestorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Main APIs for SecureStorage library
 *
 * This is a static class that provides the library's external APIs.
 *
 */
@Deprecated
public class VFPreferences {

    public static final String DEFAULT_DATABASE_FILENAME = "preferences.db";
    /**
     * Listeners are kept in registration order, and the list allows duplicates: a listener added
     * twice is called twice per change, and unregisterListener removes one occurrence.
     */
    private static ArrayList<OnVFPreferenceChangeListener> onVFPreferenceChangeListeners = new ArrayList<OnVFPreferenceChangeListener>();

    public static void initialize(Context appContext) {
        // The key comes from the native library when it loaded, otherwise from the SHA-256 digest
        // of the app's signing certificate.
        initializeWithDefaultEncryptionKey(appContext, DEFAULT_DATABASE_FILENAME);
    }

    public static void initialize(Context appContext, String encryptionKey) {
        initialize(appContext, encryptionKey, DEFAULT_DATABASE_FILENAME);
    }

    public static void initialize(Context appContext, String encryptionKey, String databaseFileName) {
        // The key is hashed to SHA-256 hex before the file is opened. If this file name is already
        // open, the call does nothing, even with a different key. If opening fails with an
        // SQLiteException, the file is deleted and created again empty.
        VFPreferencesImpl.getInstance().initialize(appContext, encryptionKey, databaseFileName);
    }

    public static void initializeWithDefaultEncryptionKey(Context appContext, String databaseFileName) {
        VFPreferencesImpl.getInstance().initialize(appContext, databaseFileName);
    }

    public static void registerListener(OnVFPreferenceChangeListener onVFPreferenceChangeListener) {
        onVFPreferenceChangeListeners.add(onVFPreferenceChangeListener);
    }

    public static void unregisterListener(OnVFPreferenceChangeListener onVFPreferenceChangeListener) {
        onVFPreferenceChangeListeners.remove(onVFPreferenceChangeListener);
    }

    private static void notifyListeners(String component, String key) {
        for (OnVFPreferenceChangeListener onVFPreferenceChangeListener : onVFPreferenceChangeListeners) {
            // Each listener is called synchronously on the writing thread, after the write has
            // committed.
            onVFPreferenceChangeListener.onPreferenceChange(component, key);
        }
    }

    public static boolean contains(String component, String key) {
        return contains(DEFAULT_DATABASE_FILENAME, component, key);
    }

    public static boolean contains(String databaseFileName, String component, String key) {
        // Checks the preferences table only, so a row holding an empty string counts as present
        // even though getString returns the default for it.
        return VFPreferencesImpl.getInstance().contains(databaseFileName, component, key);
    }

    public static boolean getBoolean(String component, String key, boolean defVal) {
        // Boolean.valueOf yields true only for "true", ignoring case, so any other stored text
        // reads as false.
        return Boolean.valueOf(getValue(DEFAULT_DATABASE_FILENAME, component, key, Boolean.toString(defVal)));
    }

    public static boolean getBoolean(String databaseFileName, String component, String key, boolean defVal) {
        return Boolean.valueOf(getValue(databaseFileName, component, key, Boolean.toString(defVal)));
    }

    public static int getInt(String component, String key, int defVal) {
        // A stored value that is not a decimal int, such as "1.5", makes parseInt throw
        // NumberFormatException instead of returning defVal.
        return Integer.parseInt(getValue(DEFAULT_DATABASE_FILENAME, component, key, Integer.toString(defVal)));
    }

    public static int getInt(String databaseFileName, String component, String key, int defVal) {
        return Integer.parseInt(getValue(databaseFileName, component, key, Integer.toString(defVal)));
    }

    public static float getFloat(String component, String key, float defVal) {
        return getFloat(DEFAULT_DATABASE_FILENAME, component, key, defVal);
    }

    public static float getFloat(String databaseFileName, String component, String key, float defVal) {
        return Float.parseFloat(getValue(databaseFileName, component, key, Float.toString(defVal)));
    }

    public static long getLong(String component, String key, long defVal) {
        return getLong(DEFAULT_DATABASE_FILENAME, component, key, defVal);
    }

    public static long getLong(String databaseFileName, String component, String key, long defVal) {
        return Long.parseLong(getValue(databaseFileName, component, key, Long.toString(defVal)));
    }

    public static String getString(String component, String key, String defVal) {
        return getValue(DEFAULT_DATABASE_FILENAME, component, key, defVal);
    }

    public static String getString(String databaseFileName, String component, String key, String defVal) {
        return getValue(databaseFileName, component, key, defVal );
    }

    private static String getValue(String databaseFileName, String component, String key, String defVal) {
        // The implementation returns defVal when the row is missing or its value is null or empty.
        // The typed getters pass defVal already converted to text so that it parses back.
        return VFPreferencesImpl.getInstance().getValue(databaseFileName, component, key, defVal);
    }

    public static void putBoolean(String component, String key, boolean value) {
        putValue(DEFAULT_DATABASE_FILENAME, component, key, Boolean.toString(value));
    }

    public static void putBoolean(String databaseFileName, String component, String key, boolean value) {
        putValue(databaseFileName, component, key, Boolean.toString(value));
    }

    public static void putInt(String component, String key, int value) {
        putValue(DEFAULT_DATABASE_FILENAME, component, key, Integer.toString(value));
    }

    public static void putInt(String databaseFileName, String component, String key, int value) {
        putValue(databaseFileName, component, key, Integer.toString(value));
    }

    public static void putFloat(String component, String key, float value) {
        putFloat(DEFAULT_DATABASE_FILENAME, component, key, value);
    }

    public static void putFloat(String databaseFileName, String component, String key, float value) {
        putValue(databaseFileName, component, key, Float.toString(value));
    }

    public static void putLong(String component, String key, long value) {
        putLong(DEFAULT_DATABASE_FILENAME, component, key, value);
    }

    public static void putLong(String databaseFileName, String component, String key, long value) {
        putValue(databaseFileName, component, key, Long.toString(value));
    }

    public static void putString(String component, String key, String value) {
        putValue(DEFAULT_DATABASE_FILENAME, component, key, value);
    }

    public static void putString(String databaseFileName, String component, String key, String value) {
        putValue(databaseFileName, component, key, value);
    }

    private static void putValue(String databaseFileName, String component, String key, String value) {
        VFPreferencesImpl.getInstance().putValue(databaseFileName, component, key, value);
        // Only writes to the default file reach listeners; the same component and key written to
        // another file notify nobody.
        if (databaseFileName.equals(DEFAULT_DATABASE_FILENAME)) {
            notifyListeners(component, key);
        }
    }

    public static Cursor rawQuery(String databaseFileName, String query) {
        // The query runs without bind arguments, and its transaction ends before the Cursor is
        // returned; the caller closes the Cursor.
        return VFPreferencesImpl.getInstance().rawQuery(databaseFileName, query);
    }

    public static void executeSqlQuery(String databaseFileName, String query) {
        // Runs the statement in a committed transaction; listeners are not notified even if it
        // changes preferences.
        VFPreferencesImpl.getInstance().executeSqlQuery(databaseFileName, query);
    }

    /**
     * Store an object to database with given key and expiration period
     *
     * @param key string identifier for object ex: user_settings
     * @param object user_settings
     * @param expirationPeriod expiration period in milliseconds
     */
    public static void setObjectToCache(String key, String object, long expirationPeriod){
        // Stores now plus expirationPeriod in milliseconds: at now 1,000,000 with a period of
        // 60,000, the row expires after 1,060,000.
        VFPreferencesImpl.getInstance().saveObjectToCache(DEFAULT_DATABASE_FILENAME, key, object, expirationPeriod);
    }

    /**
     * Load an object from the database, throws exception if it is expired or missing.
     * If the object's expiration date is 0, it never expires.
     *
     * @param key string identifier for object ex: user_settings
     * @return user_settings returns the found object
     * @throws Exception if object has-been expired
     */
    public static String getCachedObject(String key) throws Exception {
        // A missing key has an empty expiration date, which does not parse and so counts as
        // expired. Expired rows are deleted before the exception is thrown.
        return VFPreferencesImpl.getInstance().getCachedObject(DEFAULT_DATABASE_FILENAME, key);
    }

    /**
     * Inserts the list of ContentValues into the given table of the database
     * @param databaseFileName database file name
     * @param tableName database table name
     * @param contents content values to be inserted into table
     * @throws Exception Sqlite exceptions
     */
    public static void insertToDatabase(String databaseFileName, String tableName, ArrayList<ContentValues> contents) throws Exception{
        // All rows go in one transaction with replace on conflict. If any insert fails, none are
        // kept, and a null list commits nothing.
        VFPreferencesImpl.getInstance().insertToDatabase(databaseFileName, tableName, contents);
    }

    /**
     * Delete all rows of the given table from Database
     * @param databaseFileName database file name
     * @param tableName database table name
     */
    public static void deleteTable(String databaseFileName, String tableName){
        // Deletes rows only; the table itself stays.
        VFPreferencesImpl.getInstance().deleteTable(databaseFileName, tableName);
    }

}
