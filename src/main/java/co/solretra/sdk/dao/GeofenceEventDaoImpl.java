/*
 * Stores, deletes and reads geofence_event rows through the RoomDatabase passed to the
 * constructor. The constructor builds two objects that are reused on later calls: an insert
 * adapter and a shared delete statement. insertGeofenceEvent and deleteGeofenceEvent each run
 * inside their own transaction, which commits only when setTransactionSuccessful is reached, so a
 * thrown exception rolls the change back. getGeofenceEvent runs a pooled RoomSQLiteQuery instead,
 * and every pooled or shared statement is released in a finally block so the next call can reuse
 * it.
 */
package co.solretra.sdk.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.solretra.sdk.internal.storage.entities.GeofenceEventDto;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeofenceEventDaoImpl implements GeofenceEventDao {
  // Database that supplies the compiled statements, cursors and transactions for every method
  // here.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GeofenceEventDto> __insertionAdapterOfGeofenceEventDto;

  public final SharedSQLiteStatement __preparedStmtOfDeleteGeofenceEvent;

  public GeofenceEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceEventDto = new EntityInsertionAdapter<GeofenceEventDto>(__db) {
      @Override
      public String createQuery() {
        // Each of the seven placeholders takes the column at the same position, and bind below
        // fills them in that order. Because of OR ABORT, a constraint conflict such as a duplicate
        // id throws instead of replacing the existing row.
        return "INSERT OR ABORT INTO `geofence_event` (`id`,`area_id`,`timestamp`,`lat`,`lng`,`radius`,`event`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceEventDto value) {
        // A null id is bound as SQL NULL, which lets SQLite pick the key if id is an integer
        // primary key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAreaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAreaId());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        // lat, lng and radius are bound directly, with no NULL branch like the other columns have.
        stmt.bindDouble(4, value.getLat());
        stmt.bindDouble(5, value.getLng());
        stmt.bindLong(6, value.getRadius());
        if (value.getEvent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEvent());
        }
      }
    };
    this.__preparedStmtOfDeleteGeofenceEvent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound with the id in deleteGeofenceEvent each time the shared
        // statement is acquired.
        final String _query = "DELETE FROM geofence_event WHERE id = ?";
        return _query;
      }
    };
  }

  public long insertGeofenceEvent(final GeofenceEventDto event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id of the new row, and that value becomes the method
      // result after the commit.
      long _result = __insertionAdapterOfGeofenceEventDto.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteGeofenceEvent(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. Its one parameter is bound before the
    // transaction starts, and the finally block releases it for the next caller. An id with no
    // matching row deletes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofenceEvent.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeofenceEvent.release(_stmt);
    }
  }

  @Override
  public GeofenceEventDto getGeofenceEvent(final long id) {
    final String _sql = "SELECT * FROM geofence_event WHERE id = ?";
    // The pooled query holds one argument slot, which is filled with the id on the next line.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // When no row matches, the method returns null instead of throwing.
      if(!_cursor.moveToFirst()) {
        return null;
      }
      // Each column is found by name, so the column order of the table does not matter here. A
      // NULL id becomes a null Integer, and the id is read with getInt.
      return new GeofenceEventDto(
          _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "id")) ? null : _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "area_id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")),
          _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lat")),
          _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lng")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "radius")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "event")));
    } finally {
      // The cursor is closed and the query returned to Room's pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
