package com.lorrania.securestorage;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteException;

/**
 * Implementation of library's external APIs.
 *
 * This is the implementation of SecureStorage library for persistence of KEY-VALUE pairs. It has two tables.
 * <i>preferences</i> and <i>object_storage</i>.
 * <i>component</i> field is used as category.
 * <i>key</i> field is unique identifier for record.
 * <i>value</i> field is used for storing String based values
 * <i>object_storage</i> table has an extra field 'expiration_date' to keep the record up-to-date and 'value' column stores serialised object
 * <i>key</i> field is unique identifier for record. By providing the key object data can be extracted from database.
 * Same procedure is applied to Roboelectric Junit Tests: Method <i>isRoboUnitTest()</i> is checked and if true <i>loadLibs()</i> doesn't load shared libraries
 * so all database operations are performed on non-encrypted databases.
 * <i>VFPreferences</i> <i>initialize()</i> method can be provided with a custom <i>encryptionKey</i>.
 * Without one, the key comes from the native library if it is loaded, otherwise <i>generateEncryptionKey()</i> is used.
  */
class VFPreferencesImpl {

    private final String TAG_NAME = "VFPreferencesImpl";

    /**
     * Keyed by file name, with an entry only for databases that opened successfully. Every
     * operation looks its database up here.
     */
    private HashMap<String, VFSQLiteDatabase> databasesMap = new HashMap<>();

    private VFPreferencesImpl() {
    }

    /**
     * The key comes from the native library when it is loaded, otherwise from the signing
     * certificate. createDatabase hashes it again before opening.
     */
    public void initialize(Context appContext, String databaseFileName) {
        String encryptedKey;
        if (nativeLibExists) {
            // The native value is Base64 and is decoded here to the raw key text.
            encryptedKey = new String(Base64.decode(getEncryptionKey(), Base64.DEFAULT));
        } else {
            encryptedKey = generateEncryptionKey(appContext);
        }
        initialize(appContext, encryptedKey, databaseFileName);
    }

    public void initialize(Context appContext, String databaseEncryptionKey, String databaseFileName) {
        // databaseFileName is relative to the app's files directory.
        File path = new File(appContext.getApplicationContext().getFilesDir(), databaseFileName);

        // An SQLiteException on open, for example from a file created with another key, deletes
        // the file and all its data, then creates it again. A second failure propagates.
        try {
            createDatabase(appContext, databaseEncryptionKey, path);
        } catch (SQLiteException sqlException) {
            VFSQLiteDatabaseImpl.deleteSQLiteDatabase(path);
            // Clearing the entry means the retry cannot be skipped by the already-open check.
            databasesMap.remove(databaseFileName);
            createDatabase(appContext, databaseEncryptionKey, path);
        }
    }

    private void createDatabase(Context appContext, String databaseEncryptionKey, File path) throws SQLiteException {
        String databaseFileName = path.getName();

        // An already open database is reused without checking the key.
        if (databasesMap.containsKey(databaseFileName)) {
            return;
        }
        VFSQLiteDatabaseImpl.loadLibs(appContext);
        try {
            // The database library receives the hash of the derived key, not the key itself.
            String encryptedDatabaseKey = VFSecureStorageUtil.hashString(databaseEncryptionKey);

            VFSQLiteDatabase database = VFSQLiteDatabaseImpl.openDatabase(path.getPath(),
                                                                      encryptedDatabaseKey,
                                                                      new VFCursorFactory(),
                                                                      SQLiteDatabase.CREATE_IF_NECESSARY);
            // Keyed on (component, key), so one key can exist under several components. The
            // columns are untyped.
            database.execSQL("create table if not exists preferences(component, key, value, PRIMARY KEY (component, key))");
            // expiration_date holds epoch milliseconds as text, and 0 means it never expires.
            database.execSQL("create table if not exists object_storage(key TEXT PRIMARY KEY, value TEXT, expiration_date TEXT)");

            databasesMap.put(databaseFileName, database);
        } catch (VFSecureStorageUtil.HashGenerationException | IllegalArgumentException e) {
            Log.e(TAG_NAME, e.getMessage());
        }
    }

    /**
     * Derives a key from the SHA-256 digest of the app's signing certificate.
     * Used when the native library is missing.
     *
     * @return Base64 encoded digest, or an empty string on failure
     */
    private String generateEncryptionKey(Context appContext) {
        // Stays empty if the package or the digest lookup fails.
        String encryptionKey = "";

        try {
            Signature signature = null;
            // signingInfo exists from API 28, and older versions use GET_SIGNATURES. Only the
            // first signer feeds the key.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = appContext.getPackageManager()
                                                    .getPackageInfo(appContext.getPackageName(),
                                                                    PackageManager.GET_SIGNING_CERTIFICATES);

                signature = packageInfo.signingInfo.getApkContentsSigners()[0];
            } else {
                PackageInfo packageInfo = appContext.getPackageManager()
                                                    .getPackageInfo(appContext.getPackageName(),
                                                                    PackageManager.GET_SIGNATURES);
                signature = packageInfo.signatures[0];
            }

            if (signature != null) {
                byte[] signatureBytes = signature.toByteArray();

                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(signatureBytes);
                byte[] digestBytes = digest.digest();

                // Base64.DEFAULT appends a newline that becomes part of the key. Changing the
                // flags changes the key, and initialize would then delete and recreate existing
                // databases.
                encryptionKey = new String(Base64.encode(digestBytes, Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return encryptionKey;
    }

    /**
     * Native method returning the Base64 encoded key used for database files.
     *
     * @return string will be used a key for KEY-VALUE pairs
     */
    private static native String getEncryptionKey();

    /**
     * Checks whether a value exists for the given component and key
     */
    public synchronized boolean contains(String databaseFileName, String component, String key) {

        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        // Only the presence of a row is checked, so a stored empty value counts as present even
        // though getValue returns defVal for it.
        Cursor cursor = database.rawQuery("SELECT value FROM preferences WHERE component = ? AND key = ?",
                new String[]{component, key});
        boolean exists = cursor != null && cursor.getCount() > 0;
        cursor.close();
        database.endTransaction();

        return exists;
    }

    public synchronized void deleteObject(String databaseFileName, String key){
        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        database.execSQL("DELETE FROM object_storage WHERE key = ?", new Object[]{key});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Check expiration; if expired or missing, delete from storage and throw exception.
     * Return if not expired
     *
     * @param key String identifier for fetching the object. 'user_settings in ex:
     * @return user_settings to be returned
     */
    public synchronized String getCachedObject(String databaseFileName, String key) throws Exception {

        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        Cursor cursor = null;
        // Starting empty means a missing row leaves expirationDate unparsable, so it is treated as
        // expired.
        String expirationDate = "", cachedValue="";

        try {
            cursor = database.rawQuery("SELECT value, expiration_date FROM object_storage WHERE key = ?",
                    new String[]{key});
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                cachedValue = cursor.getString(cursor.getColumnIndex("value"));
                expirationDate = cursor.getString(cursor.getColumnIndex("expiration_date"));
            }

            // Expired and missing entries both go through deleteObject, inside the transaction
            // opened above, before the exception.
            if(isObjectExpired(expirationDate)){
                deleteObject(databaseFileName, key);
                throw new Exception("Object with the key:" + key + " has been expired");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return cachedValue;
    }

    public synchronized String getValue(String databaseFileName, String component, String key, String defVal) {
        String value = defVal;


        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT value FROM preferences WHERE component = ? AND key = ?",
                    new String[]{component, key});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
            database.endTransaction();
        }

        // Stored empty strings and NULLs both fall back to defVal, so callers cannot tell empty
        // from missing.
        if(value == null || TextUtils.isEmpty(value)){
            value = defVal;
        }
        return value;
    }

    /**
     * Insert the given content values to table
     *
     * @param databaseFileName database file name
     * @param tableName database table name
     * @param contents content values to be inserted into table
     * @throws Exception SQLite Exceptions
     */
    public synchronized void insertToDatabase(String databaseFileName, String tableName, ArrayList<ContentValues> contents) throws Exception {

        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();

        try {
            // A null list ends the transaction with no rows written.
            if(contents != null) {
                for (ContentValues values : contents){
                    database.insertWithOnConflict(tableName, null, values);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void putValue(String databaseFileName, String component, String key, String value) {

        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        // Replace overwrites the value of an existing (component, key) pair.
        database.execSQL("insert or replace into preferences(component, key, value)"
                + " values(?, ?, ?)", new Object[]{component, key, value});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * The returned cursor stays open after the transaction ends, and the caller closes it.
     */
    public synchronized Cursor rawQuery(String databaseFileName, String query) {

        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        try {
            return database.rawQuery(query, null);
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void executeSqlQuery(String databaseFileName, String query){

        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        try {
            database.execSQL(query);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes all rows of the table
     *
     * @param databaseFileName database file name
     * @param tableName table whose rows are deleted
     */
    public synchronized void deleteTable(String databaseFileName, String tableName){

        VFSQLiteDatabase database = getDatabaseInstance(databaseFileName);
        database.beginTransaction();
        database.deleteTable(tableName);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Store an object to database with given key and expiration period
     *
     * @param key string identifier for object ex: user_settings
     * @param object user_settings
     * @param expirationPeriod expiration period in milliseconds
     */
    public synchronized void saveObjectToCache(String userDbName, String key, String object,long expirationPeriod){

        Timestamp timeNow = new Timestamp(System.currentTimeMillis());
        // The expiry is absolute, e.g. a time of 1,000 plus a period of 60,000 stores 61,000.
        long expirationDateInMillisec = timeNow.getTime() + expirationPeriod;

        VFSQLiteDatabase database = getDatabaseInstance(userDbName);
        database.beginTransaction();
        database.execSQL("INSERT OR REPLACE INTO object_storage (key, value, expiration_date) VALUES (?, ?, ?)",
                new Object[]{key, object, expirationDateInMillisec});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Controls the expiration of an object. Cached object has expired when returns true otherwise false
     *
     * @param expirationDate Timestamp string to compare with current date
     * @return true if expired otherwise false
     */
    private synchronized boolean isObjectExpired(String expirationDate) {
        try {
            long expireLong = Long.parseLong(expirationDate);
            // 0 is the marker for never expires.
            if(expireLong == 0){
                return false;
            }else{
                return System.currentTimeMillis() > expireLong;
            }
        } catch (Exception e) {
            return true; // an unparsable expiration date counts as expired
        }
    }

    private VFSQLiteDatabase getDatabaseInstance(String databaseFileName){
        // Thrown for files never initialized or whose creation failed.
        if (!databasesMap.containsKey(databaseFileName)) {
            throw new IllegalArgumentException("no database created with name " + databaseFileName);
        }
        return databasesMap.get(databaseFileName);
    }

    // true when the native key library could be loaded
    static boolean nativeLibExists = true;
    static {
        // Runs once when the class loads, before getInstance can return. A missing library
        // switches initialize to the signature-derived key.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError linkError) {
            nativeLibExists = false;
        }
    }

    /**
     * Created on first call, and class initialization guarantees a single instance.
     */
    public static VFPreferencesImpl getInstance() {
        return VFPreferencesLazyHolder.INSTANCE;
    }

    private static class VFPreferencesLazyHolder {
        private static final VFPreferencesImpl INSTANCE = new VFPreferencesImpl();
    }
}
