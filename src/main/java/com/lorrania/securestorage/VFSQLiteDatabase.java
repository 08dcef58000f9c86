/*
 * Lists the database operations the storage code needs, so it runs the same over an encrypted or a
 * plain SQLite database; a commit needs setTransactionSuccessful before endTransaction.
 */
package com.lorrania.securestorage;

import android.content.ContentValues;
import android.database.Cursor;

interface VFSQLiteDatabase {
    void beginTransaction();

    int deleteTable(String tableName);

    void endTransaction();

    void execSQL(String query);

    void execSQL(String query, Object[] bindArgs);

    void insertWithOnConflict(String tableName, String nullColumnHack, ContentValues contentValues) throws Exception;

    Cursor rawQuery(String query, String[] selectionArgs);

    void setTransactionSuccessful();
}
