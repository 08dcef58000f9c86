/*
 * Persists crash text in a Room table and reads it back, each method handing a Callable to
 * CoroutinesRoom and returning its suspend result through the given Continuation. Writes use the
 * prepared insert adapter or a shared delete statement inside an explicit transaction, and the
 * read wraps a cancellable query whose cursor and statement are released when the callable
 * finishes.
 */
package com.ixvoza.lib.seclibng.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the crash_table table. Every operation runs through CoroutinesRoom, off the caller's
 * thread.
 */
public final class CrashDao_Impl implements CrashDao {
  private final RoomDatabase db;
  private final EntityInsertionAdapter<CrashString> __insertionAdapterOfCrashString;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CrashDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfCrashString = new EntityInsertionAdapter<CrashString>(db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new id, while any other id is
        // inserted as given; under OR ABORT a constraint violation throws.
        return "INSERT OR ABORT INTO `crash_table` (`id`,`crash`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrashString value) {
        stmt.bindLong(1, value.getId());
        if (value.getCrash() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCrash());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM crash_table";
        return _query;
      }
    };
  }

  @Override
  public Object insertCrash(final CrashString crash,
      final Continuation<? super Unit> $completion) {
    // The true flag runs the work on Room's transaction executor; if insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfCrashString.insert(crash);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared compiled statement is acquired once per call and released in finally, after
        // endTransaction, so it returns for reuse even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getCrash(final Continuation<? super String> $completion) {
    // No ORDER BY, so which row comes back first is up to SQLite; only that row's crash value is
    // read.
    final String _sql = "SELECT crash from crash_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final String _result;
          // An empty table and a NULL crash column both yield null, so callers cannot tell them
          // apart.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // These queries need no type converters.
    return Collections.emptyList();
  }
}
