/*
 * Concrete Room database for the notifications table. createOpenHelper builds the SQLite open
 * helper around a delegate that creates, drops, validates and opens the version 3 schema and
 * carries its identity hashes. databaseAccess lazily creates one shared DAO. clearAllTables
 * empties the table away from the main thread.
 */
package com.peldano.model.persistance;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationsDatabase_Impl extends NotificationsDatabase {
  // volatile so that the unlocked read in databaseAccess sees a fully built DAO published by
  // another thread.
  private volatile DataPersistanceAccess _dataPersistanceAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // notificationId is a non-null TEXT primary key and notificationState a nullable INTEGER,
        // matching what the DAO binds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationsEntity` (`notificationId` TEXT NOT NULL, `notificationState` INTEGER, PRIMARY KEY(`notificationId`))");
        // The master table row with id 42 records the schema identity hash, the same value passed
        // to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7d908f8ed32e17ca6ebd92bd1e9cc736\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the notifications table is dropped; the master table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `NotificationsEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before any callbacks
        // run, so both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNotificationsEntity = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, not-null flag and primary key position: notificationId
        // is not null and first in the key, while notificationState is nullable and not in the
        // key.
        _columnsNotificationsEntity.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1));
        _columnsNotificationsEntity.put("notificationState", new TableInfo.Column("notificationState", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationsEntity = new TableInfo("NotificationsEntity", _columnsNotificationsEntity, _foreignKeysNotificationsEntity, _indicesNotificationsEntity);
        final TableInfo _existingNotificationsEntity = TableInfo.read(_db, "NotificationsEntity");
        // Any difference between the expected table and the one read from disk, in columns,
        // foreign keys or indices, throws here instead of letting the DAO run against a mismatched
        // schema.
        if (! _infoNotificationsEntity.equals(_existingNotificationsEntity)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationsEntity(com.peldano.model.persistance.NotificationsEntity).\n"
                  + " Expected:\n" + _infoNotificationsEntity + "\n"
                  + " Found:\n" + _existingNotificationsEntity);
        }
      }
    }, "7d908f8ed32e17ca6ebd92bd1e9cc736", "9ca1241220051df83b2e539813c523b8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "NotificationsEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs in a transaction; the checkpoint and VACUUM then run in finally even if
      // the delete failed.
      _db.execSQL("DELETE FROM `NotificationsEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer transaction
      // is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DataPersistanceAccess databaseAccess() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from each creating one.
    if (_dataPersistanceAccess != null) {
      return _dataPersistanceAccess;
    } else {
      synchronized(this) {
        if(_dataPersistanceAccess == null) {
          _dataPersistanceAccess = new DataPersistanceAccess_Impl(this);
        }
        return _dataPersistanceAccess;
      }
    }
  }
}
