/*
 * One object serves as the cursor factory for both database libraries by implementing both
 * interfaces. The two getters return the same instance, typed as the interface each open call
 * needs, which keeps calls to overloads that accept either factory unambiguous.
 */
package com.lorrania.securestorage;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor factory handed to the database when it is opened: getUnsecured() for a platform SQLite
 * database, getEncrypted() for an SQLCipher one; each builds that library's plain cursors.
 */
class VFCursorFactory implements SQLiteDatabase.CursorFactory, net.sqlcipher.database.SQLiteDatabase.CursorFactory {

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        // Builds the platform SQLiteCursor from the driver, edit table and query.
        return new SQLiteCursor(masterQuery, editTable, query);
    }

    @Override
    public net.sqlcipher.Cursor newCursor(net.sqlcipher.database.SQLiteDatabase db,
                                          net.sqlcipher.database.SQLiteCursorDriver masterQuery, String editTable,
                                          net.sqlcipher.database.SQLiteQuery query) {
        // The SQLCipher cursor also takes the database it reads from.
        return new net.sqlcipher.database.SQLiteCursor(db, masterQuery, editTable, query);
    }

    SQLiteDatabase.CursorFactory getUnsecured() {
        return this;
    }

    net.sqlcipher.database.SQLiteDatabase.CursorFactory getEncrypted() {
        return this;
    }
}
