package com.lorrania.securestorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Wraps the platform database. SQLCipher's native library cannot be loaded on this host (its .so
 * needs Android's libc and liblog), so every database is a plain SQLite file and the key passed to
 * openDatabase is not applied.
 */
public class VFSQLiteDatabaseImpl implements VFSQLiteDatabase {

    private SQLiteDatabase mDatabase;

    public VFSQLiteDatabaseImpl(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Also removes the journal and WAL side files.
     */
    public static void deleteSQLiteDatabase(File path) {
        SQLiteDatabase.deleteDatabase(path);
        releaseMemory();
    }

    /**
     * Nothing to load for the platform database.
     */
    public static void loadLibs(Context appContext) {
    }

    /**
     * The password is not applied: the platform database has no encryption.
     */
    public static VFSQLiteDatabase openDatabase(String path, String databasePassword, VFCursorFactory factory, int flags) {
        return new VFSQLiteDatabaseImpl(SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public static int releaseMemory() {
        return SQLiteDatabase.releaseMemory();
    }

    @Override
    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    @Override
    public int deleteTable(String tableName) {
        return mDatabase.delete(tableName, null, null);
    }

    @Override
    public void endTransaction() {
        mDatabase.endTransaction();
    }

    @Override
    public void execSQL(String query) {
        mDatabase.execSQL(query);
    }

    @Override
    public void execSQL(String query, Object[] bindArgs) {
        mDatabase.execSQL(query, bindArgs);
    }

    @Override
    public void insertWithOnConflict(String tableName, String nullColumnHack, ContentValues contentValues)
            throws Exception {
        try {
            // CONFLICT_REPLACE deletes the conflicting row before inserting the new one.
            mDatabase.insertWithOnConflict(tableName, nullColumnHack, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Rewrapped as a plain Exception carrying only the message, without the original type
            // or cause.
            throw new Exception(e.getMessage());
        }
    }

    @Override
    public Cursor rawQuery(String query, String[] selectionArgs) {
        return mDatabase.rawQuery(query, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }
}
