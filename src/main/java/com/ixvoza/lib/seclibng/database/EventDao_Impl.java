/*
 * Stores timestamped event strings in a Room table and serves them as one-shot suspend calls or as
 * Flows. Writes go through an insertion adapter, a per-record deletion adapter, or four shared
 * delete statements, each run in its own explicit transaction on Room's transaction executor. The
 * two Flow queries are re-run by Room whenever event_table changes, while getOldestEvents and the
 * delete variants work on the table from its lowest time values upward.
 */
package com.ixvoza.lib.seclibng.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the event_table table, where rows are identified by their time value.
 */
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase db;
  private final EntityInsertionAdapter<Record> __insertionAdapterOfRecord;
  private final EntityDeletionOrUpdateAdapter<Record> __deletionAdapterOfRecord;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  private final SharedSQLiteStatement __preparedStmtOfDeleteEvents;
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestEvent;
  private final SharedSQLiteStatement __preparedStmtOfDeleteEventsBefore;

  public EventDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would break a constraint instead of failing;
        // insertAndReturnId then reports -1 rather than a row id.
        return "INSERT OR IGNORE INTO `event_table` (`time`,`event`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        stmt.bindLong(1, value.getTime());
        if (value.getEvent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvent());
        }
      }
    };
    this.__deletionAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(db) {
      @Override
      public String createQuery() {
        // Matches on time alone, so deleting a Record removes whatever row holds that time,
        // whatever its event text.
        return "DELETE FROM `event_table` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        stmt.bindLong(1, value.getTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEvents = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes the count rows with the smallest time; example: times 10, 20 and 30 with count 2
        // leave only 30. A count of 0 removes nothing, and a negative count lifts the LIMIT in
        // SQLite, removing every row.
        final String _query = "DELETE FROM event_table WHERE time in (SELECT time from event_table ORDER BY time ASC limit ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldestEvent = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event_table WHERE time in (SELECT time from event_table ORDER BY time ASC limit 1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEventsBefore = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Strictly less than: with age 100 a row at time 99 is deleted and one at 100 is kept.
        final String _query = "DELETE FROM event_table WHERE time <?";
        return _query;
      }
    };
  }

  @Override
  public Object insertEvent(final Record event, final Continuation<? super Long> $completion) {
    // The true flag runs the insert on Room's transaction executor, and the Long result resumes
    // the caller's Continuation.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfRecord.insertAndReturnId(event);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEvents(final List<Record> events,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Each record runs the delete statement once, all inside one transaction, so a failure
          // part way through rolls back every deletion in the list; an empty list deletes nothing.
          __deletionAdapterOfRecord.handleMultiple(events);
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
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // Clears every row in one statement; the shared statement is released after endTransaction
        // whether or not the delete succeeded.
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
  public Object deleteEvents(final int count, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvents.acquire();
        int _argIndex = 1;
        // The limit is bound before the transaction starts; the statement is released after
        // endTransaction even if the delete throws.
        _stmt.bindLong(_argIndex, count);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteEvents.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldestEvent(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestEvent.acquire();
        db.beginTransaction();
        try {
          // On an empty table the subquery yields no time, so nothing is deleted.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteOldestEvent.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEventsBefore(final long age, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventsBefore.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, age);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteEventsBefore.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<String>> getEvents() {
    // No ORDER BY, so list order is up to SQLite; NULL event values appear as null entries.
    final String _sql = "SELECT event from event_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which invalidations re-run this query and emit a fresh list.
    return CoroutinesRoom.createFlow(db, false, new String[]{"event_table"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // The cursor's row count presizes the list; the cursor is closed in finally but the
          // statement is kept for later runs.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused across every re-run of the Flow, so it is released only when
      // this Callable is garbage-collected rather than after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> getEventsCount() {
    // COUNT(event) skips rows whose event is NULL, so this can be lower than the row count.
    final String _sql = "SELECT COUNT(event) from event_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[]{"event_table"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT always returns one non-null row, so an empty table emits 0 and the null branches
          // are not reached in practice.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getOldestEvents(final int count, final Continuation<? super List<String>> $completion) {
    // Reads events in ascending time order, up to count of them, using the same ordering and limit
    // as deleteEvents(count).
    final String _sql = "SELECT event from event_table ORDER BY time ASC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound here on the caller's thread before execute; the statement is released in the
    // callable's finally after the cursor closes.
    _statement.bindLong(_argIndex, count);
    // The CancellationSignal lets coroutine cancellation abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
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
