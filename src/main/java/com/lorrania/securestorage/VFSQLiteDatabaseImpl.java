/*
 * Adapts either an encrypted sqlcipher database or a plain Android SQLiteDatabase to
 * VFSQLiteDatabase. Every method picks its backend by calling isRoboUnitTest, which is true only
 * when Build.FINGERPRINT is "robolectric", so Robolectric tests use unencrypted files. The static
 * helpers run in order: loadLibs, then openDatabase. deleteSQLiteDatabase drops a file that could
 * not be opened.
 */
package com.lorrania.securestorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;

public class VFSQLiteDatabaseImpl implements VFSQLiteDatabase {

    /**
     * Each instance sets exactly one of these two fields and leaves the other null, so the backend
     * check must give the same answer as when openDatabase built the instance.
     */
    private SQLiteDatabase mUnsecuredDatabase;
    private net.sqlcipher.database.SQLiteDatabase mEncryptedDatabase;

    public VFSQLiteDatabaseImpl(net.sqlcipher.database.SQLiteDatabase encryptedDatabase) {
        mEncryptedDatabase = encryptedDatabase;
    }

    public VFSQLiteDatabaseImpl(SQLiteDatabase unsecuredDatabase) {
        mUnsecuredDatabase = unsecuredDatabase;
    }

    public static void deleteSQLiteDatabase(File path) {

        if (isRoboUnitTest()) {
            // Android's deleteDatabase also removes the journal and other companion files, while
            // File.delete removes only the main file.
            SQLiteDatabase.deleteDatabase(path);
        } else {
            path.delete();
        }
        releaseMemory();
    }

    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    public static void loadLibs(Context appContext) {
        if (!isRoboUnitTest()) {
            // sqlcipher's native code must be loaded before openDatabase opens an encrypted file.
            net.sqlcipher.database.SQLiteDatabase.loadLibs(appContext);
        }
    }

    public static VFSQLiteDatabase openDatabase(String path, String databasePassword, VFCursorFactory factory, int flags) {
        VFSQLiteDatabase database;
        if (isRoboUnitTest()) {
            // The password is not used on this branch; the file is plain SQLite.
            database = new VFSQLiteDatabaseImpl(SQLiteDatabase.openDatabase(path, factory.getUnsecured(), flags));
        } else {
            database = new VFSQLiteDatabaseImpl(
                    net.sqlcipher.database.SQLiteDatabase.openDatabase(path, databasePassword, factory.getEncrypted(), flags));
        }

        return database;
    }

    public static int releaseMemory() {

        if (isRoboUnitTest()) {
            return SQLiteDatabase.releaseMemory();
        } else {
            return net.sqlcipher.database.SQLiteDatabase.releaseMemory();
        }
    }

    @Override
    public void beginTransaction() {
        if (isRoboUnitTest()) {
            mUnsecuredDatabase.beginTransaction();
        } else {
            mEncryptedDatabase.beginTransaction();
        }
    }

    @Override
    public int deleteTable(String tableName) {

        if (isRoboUnitTest()) {
            // A null where clause deletes every row, and the count of deleted rows is returned.
            return mUnsecuredDatabase.delete(tableName, null, null);
        } else {
            return mEncryptedDatabase.delete(tableName, null, null);
        }
    }

    @Override
    public void endTransaction() {
        if (isRoboUnitTest()) {
            mUnsecuredDatabase.endTransaction();
        } else {
            mEncryptedDatabase.endTransaction();
        }
    }

    @Override
    public void execSQL(String query) {
        if (isRoboUnitTest()) {
            mUnsecuredDatabase.execSQL(query);
        } else {
            mEncryptedDatabase.execSQL(query);
        }
    }

    @Override
    public void execSQL(String query, Object[] bindArgs) {
        if (isRoboUnitTest()) {
            mUnsecuredDatabase.execSQL(query, bindArgs);
        } else {
            mEncryptedDatabase.execSQL(query, bindArgs);
        }
    }

    @Override
    public void insertWithOnConflict(String tableName, String nullColumnHack, ContentValues contentValues)
            throws Exception {
        try {
            if (isRoboUnitTest()) {
                // Replace on conflict means an existing row with the same primary or unique key is
                // removed and the new one inserted.
                mUnsecuredDatabase.insertWithOnConflict(tableName, nullColumnHack, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mEncryptedDatabase.insertWithOnConflict(tableName, nullColumnHack, contentValues,
                        net.sqlcipher.database.SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            // Rethrows as a plain Exception carrying only the message, so the original type and
            // cause are not passed on.
            throw new Exception(e.getMessage());
        }
    }

    @Override
    public Cursor rawQuery(String query, String[] selectionArgs) {
        if (isRoboUnitTest()) {
            return mUnsecuredDatabase.rawQuery(query, selectionArgs);
        } else {
            return mEncryptedDatabase.rawQuery(query, selectionArgs);
        }
    }

    @Override
    public void setTransactionSuccessful() {
        if (isRoboUnitTest()) {
            mUnsecuredDatabase.setTransactionSuccessful();
        } else {
            mEncryptedDatabase.setTransactionSuccessful();
        }
    }
}
