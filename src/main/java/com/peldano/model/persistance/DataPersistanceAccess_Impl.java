/*
 * Implements the notification DAO against a RoomDatabase, using statement adapters built once in
 * the constructor. Each write method wraps its adapter call in a transaction, so a failure partway
 * through rolls back every row it touched. The read methods bind arguments into a pooled query,
 * map cursor columns back onto NotificationsEntity objects, and always close the cursor and
 * release the query. The nullable Boolean state is stored as an INTEGER: true as 1, false as 0,
 * null as SQL NULL.
 */
package com.peldano.model.persistance;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataPersistanceAccess_Impl implements DataPersistanceAccess {
  private final RoomDatabase __db;

  // The three adapters hold the SQL and binding for insert, delete and update, and are reused
  // across calls.
  private final EntityInsertionAdapter __insertionAdapterOfNotificationsEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationsEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationsEntity;

  public DataPersistanceAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationsEntity = new EntityInsertionAdapter<NotificationsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means inserting a notificationId that is already present raises a constraint
        // error, which aborts and rolls back the whole batch in insertMultipleNotificationEntitys.
        return "INSERT OR ABORT INTO `NotificationsEntity`(`notificationId`,`notificationState`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsEntity value) {
        // Bind positions are 1-based and follow the column order in the query text.
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }

        final Integer _tmp;
        _tmp = value.getNotificationState() == null ? null : (value.getNotificationState() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfNotificationsEntity = new EntityDeletionOrUpdateAdapter<NotificationsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NotificationsEntity` WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsEntity value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }
      }
    };
    this.__updateAdapterOfNotificationsEntity = new EntityDeletionOrUpdateAdapter<NotificationsEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value in SET and as the key in WHERE. The row is
        // therefore matched by the entity's own id and its key stays the same; an id with no row
        // updates nothing.
        return "UPDATE OR ABORT `NotificationsEntity` SET `notificationId` = ?,`notificationState` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsEntity value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }

        final Integer _tmp;
        _tmp = value.getNotificationState() == null ? null : (value.getNotificationState() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getNotificationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationId());
        }
      }
    };
  }

  @Override
  public void insertMultipleNotificationEntitys(List<NotificationsEntity> notifications) {
    // setTransactionSuccessful is reached only if the adapter call returns. On an exception,
    // endTransaction in finally rolls everything back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationsEntity.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotification(NotificationsEntity notifications) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotificationsEntity.handle(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNotification(NotificationsEntity notifications) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationsEntity.handle(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NotificationsEntity fetchOneNotificationsEntitybyNotificationId(String notificationId) {
    final String _sql = "SELECT * FROM NotificationsEntity WHERE notificationId = ?";
    // acquire reserves one argument slot; the statement comes from a shared pool and is released
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails at once if the result lacks an expected column, instead of
      // reading a wrong index.
      final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfNotificationState = _cursor.getColumnIndexOrThrow("notificationState");
      final NotificationsEntity _result;
      // Only the first row is read; because notificationId is the primary key there is at most
      // one.
      if(_cursor.moveToFirst()) {
        _result = new NotificationsEntity();
        _result.setNotificationId(_cursor.getString(_cursorIndexOfNotificationId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNotificationState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNotificationState);
        }
        // Any nonzero stored value maps to true, so 5 becomes true, 0 becomes false, and NULL
        // stays null.
        _result.setNotificationState(_tmp == null ? null : _tmp != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationsEntity> fetchAllNotificationEntitys() {
    final String _sql = "SELECT * FROM NotificationsEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfNotificationState = _cursor.getColumnIndexOrThrow("notificationState");
      // Presized from the row count; an empty table yields an empty list, never null.
      final List<NotificationsEntity> _result = new ArrayList<NotificationsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsEntity _item;
        _item = new NotificationsEntity();
        _item.setNotificationId(_cursor.getString(_cursorIndexOfNotificationId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNotificationState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNotificationState);
        }
        _item.setNotificationState(_tmp == null ? null : _tmp != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
