/*
 * Implements the Room database behind EventDatabase with two tables: `event_table`, keyed by
 * `time`, and `crash_table`, keyed by an autoincrement `id`. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates these tables and forwards open, create
 * and destructive-migration events to the registered callbacks. The two DAOs are built lazily,
 * once per database instance, and then shared. clearAllTables empties both tables in one
 * transaction, then checkpoints the write-ahead log and compacts the file.
 */
package com.ixvoza.lib.seclibng.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDatabase_Impl extends EventDatabase {
	// Volatile so that the unlocked first check in eventDao sees a fully constructed DAO once
	// another thread has published it.
	private volatile EventDao _eventDao;

	private volatile CrashDao _crashDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
		// Delegate(1) is the schema version this helper creates and upgrades to. Bump it together
		// with any change to the CREATE TABLE statements and the validation below.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(final SupportSQLiteDatabase _db) {
				// The `time` column is the whole primary key of `event_table`. Two records with the
				// same time value cannot both be stored.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `event_table` (`time` INTEGER NOT NULL, `event` TEXT NOT NULL, PRIMARY KEY(`time`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `crash_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crash` TEXT NOT NULL)");
				// Room's bookkeeping table holds a single row with id 42. INSERT OR REPLACE
				// overwrites that row, so the hash written here is the same one passed to
				// RoomOpenHelper below.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ffb92e928700333f5ba12a8e27831c3')");
			}

			@Override
			public void dropAllTables(final SupportSQLiteDatabase _db) {
				// Runs when the stored schema cannot be migrated. All data in both tables is lost,
				// and each callback is then told through onDestructiveMigration.
				_db.execSQL("DROP TABLE IF EXISTS `event_table`");
				_db.execSQL("DROP TABLE IF EXISTS `crash_table`");
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			protected void onCreate(final SupportSQLiteDatabase _db) {
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(final SupportSQLiteDatabase _db) {
				// The database must be stored before the invalidation tracker is set up, because
				// the tracker works through that open connection.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPreMigrate(final SupportSQLiteDatabase _db) {
				// Room's full-text sync triggers are removed before migrations run. The schema
				// here declares no FTS tables.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public void onPostMigrate(final SupportSQLiteDatabase _db) {
			}

			@Override
			protected RoomOpenHelper.ValidationResult onValidateSchema(
					final SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(2);
				// The Column arguments are name, type, not-null flag, position in the primary key
				// (1 is the first key column, 0 is not part of the key) and default value. A
				// TableInfo read from disk must match these exactly.
				_columnsEvents.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsEvents.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoEvents = new TableInfo("event_table", _columnsEvents, _foreignKeysEvents, _indicesEvents);
				final TableInfo _existingEvents = TableInfo.read(_db, "event_table");
				// A mismatch is returned as a failed ValidationResult listing the expected and
				// found table layouts. `crash_table` is not checked once `event_table` fails.
				if (!_infoEvents.equals(_existingEvents)) {
					return new RoomOpenHelper.ValidationResult(false, "event_table(com.ixvoza.lib.seclibng.database.Record).\n"
							+ " Expected:\n" + _infoEvents + "\n"
							+ " Found:\n" + _existingEvents);
				}
				final HashMap<String, TableInfo.Column> _columnsCrash = new HashMap<String, TableInfo.Column>(2);
				// `id` is the single key column of `crash_table`, assigned by AUTOINCREMENT, so callers
				// do not supply it.
				_columnsCrash.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsCrash.put("crash", new TableInfo.Column("crash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysCrash = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesCrash = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoCrash = new TableInfo("crash_table", _columnsCrash, _foreignKeysCrash, _indicesCrash);
				final TableInfo _existingCrash = TableInfo.read(_db, "crash_table");
				if (!_infoCrash.equals(_existingCrash)) {
					return new RoomOpenHelper.ValidationResult(false, "crash_table(com.ixvoza.lib.seclibng.database.CrashString).\n"
							+ " Expected:\n" + _infoCrash + "\n"
							+ " Found:\n" + _existingCrash);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "8ffb92e928700333f5ba12a8e27831c3", "494101ace0869636ef3bdaa0174ac32c");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		// The factory from the configuration decides which SQLite implementation backs the helper.
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Both tables are observed for changes. The empty maps mean there are no FTS shadow tables
		// and no views to follow.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_table","crash_table");
	}

	@Override
	public void clearAllTables() {
		// Fails when called on the main thread, since the deletes and VACUUM below block.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `event_table`");
			_db.execSQL("DELETE FROM `crash_table`");
			super.setTransactionSuccessful();
		} finally {
			// endTransaction in finally rolls back both deletes if setTransactionSuccessful was
			// not reached, so the two tables are never left half cleared.
			super.endTransaction();
			// A FULL checkpoint writes the log back into the main file so that VACUUM can reclaim
			// the freed pages.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
			// an outer one.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Each DAO interface maps to the converter classes its generated implementation needs,
		// which Room checks against the converters supplied when the database is built.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(CrashDao.class, CrashDao_Impl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
		return _autoMigrationSpecsSet;
	}

	@Override
	public List<Migration> getAutoMigrations(
			final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
		// No auto migrations are defined, so an empty list is returned.
		return Arrays.asList(new Migration[0]);
	}

	@Override
	public EventDao eventDao() {
		// Double-checked locking: after the first call the DAO is returned without locking, and
		// the synchronized block makes sure only one EventDao_Impl is ever created.
		if (_eventDao != null) {
			return _eventDao;
		} else {
			synchronized(this) {
				if(_eventDao == null) {
					_eventDao = new EventDao_Impl(this);
				}
				return _eventDao;
			}
		}
	}

	@Override
	public CrashDao crashDao() {
		// Uses the same lazy, single-instance pattern as eventDao, locking on the same database
		// object.
		if (_crashDao != null) {
			return _crashDao;
		} else {
			synchronized(this) {
				if(_crashDao == null) {
					_crashDao = new CrashDao_Impl(this);
				}
				return _crashDao;
			}
		}
	}
}
