/*
 * Implements LocationDao over a RoomDatabase. The constructor builds four reusable statement
 * holders: insert, delete by id, update by id, and delete all. Each write method runs inside its
 * own transaction: begin, run the statement, mark it successful, then end it in a finally block.
 * If the statement throws, the success mark is skipped and the work rolls back. The read path maps
 * cursor columns by name into new OfflineLocation objects. `time` is converted through
 * DateConverter when writing and when reading.
 */
package com.QuareTo.integrate.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.QuareTo.integrate.db.converter.DateConverter;
import com.QuareTo.integrate.db.entity.OfflineLocation;

import java.util.ArrayList;
import java.util.List;

public final class LocationDao_Impl implements LocationDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<OfflineLocation> __insertionAdapterOfOfflineLocation;
  private final EntityDeletionOrUpdateAdapter<OfflineLocation> __deletionAdapterOfOfflineLocation;
  private final EntityDeletionOrUpdateAdapter<OfflineLocation> __updateAdapterOfOfflineLocation;
  /**
   * Holds one compiled DELETE statement that deleteAll acquires and releases on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineLocation = new EntityInsertionAdapter<OfflineLocation>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new row id. A fresh
        // OfflineLocation has id 0 and gets the next id, while an explicit id such as 5 is kept.
        // INSERT OR ABORT throws on a duplicate id.
        return "INSERT OR ABORT INTO `location` (`id`,`dispatchId`,`serverBP`,`longitude`,`latitude`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineLocation value) {
        stmt.bindLong(1, value.id);
        // Null string fields are bound as SQL NULL rather than passed to bindString.
        if (value.dispatchId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dispatchId);
        }
        if (value.serverBP == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serverBP);
        }
        if (value.longitude == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.longitude);
        }
        if (value.latitude == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.latitude);
        }
        // `time` is stored as the string DateConverter returns, or as NULL when that result is
        // null.
        final String _tmp = DateConverter.converterDate(value.time);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    this.__deletionAdapterOfOfflineLocation = new EntityDeletionOrUpdateAdapter<OfflineLocation>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched. The object's other fields are ignored, and an id with no row
        // deletes nothing.
        return "DELETE FROM `location` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineLocation value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfOfflineLocation = new EntityDeletionOrUpdateAdapter<OfflineLocation>(__db) {
      @Override
      public String createQuery() {
        // The id fills two slots: the new value in the SET clause and the row match in the WHERE
        // clause.
        return "UPDATE OR ABORT `location` SET `id` = ?,`dispatchId` = ?,`serverBP` = ?,`longitude` = ?,`latitude` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineLocation value) {
        stmt.bindLong(1, value.id);
        if (value.dispatchId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dispatchId);
        }
        if (value.serverBP == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serverBP);
        }
        if (value.longitude == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.longitude);
        }
        if (value.latitude == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.latitude);
        }
        final String _tmp = DateConverter.converterDate(value.time);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // Binding the same id here makes the update find the row by its current id and leave that
        // id unchanged.
        stmt.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location";
        return _query;
      }
    };
  }

  @Override
  public void insertLocation(final OfflineLocation location) {
    // Each write method follows this order: check, begin, run, mark successful, and end in
    // finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineLocation.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLocations(final List<OfflineLocation> locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any row, such as a duplicate id,
      // rolls back the entire batch.
      __insertionAdapterOfOfflineLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocation(final OfflineLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOfflineLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocation(final OfflineLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOfflineLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released only after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<OfflineLocation> getAllLocations() {
    final String _sql = "SELECT `location`.`id` AS `id`, `location`.`dispatchId` AS `dispatchId`, `location`.`serverBP` AS `serverBP`, `location`.`longitude` AS `longitude`, `location`.`latitude` AS `latitude`, `location`.`time` AS `time` FROM location";
    // The query has no bind arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. A missing column throws before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDispatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "dispatchId");
      final int _cursorIndexOfServerBP = CursorUtil.getColumnIndexOrThrow(_cursor, "serverBP");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is presized to the row count, so an empty table returns an empty list rather than
      // null.
      final List<OfflineLocation> _result = new ArrayList<OfflineLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineLocation _item;
        _item = new OfflineLocation();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.dispatchId = _cursor.getString(_cursorIndexOfDispatchId);
        _item.serverBP = _cursor.getString(_cursorIndexOfServerBP);
        _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTime);
        // The stored time string is turned back into a Date by DateConverter.
        _item.time = DateConverter.revertDate(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
