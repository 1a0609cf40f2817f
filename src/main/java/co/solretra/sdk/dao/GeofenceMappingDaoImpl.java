/*
 * Writes and reads the geofence_mapping table, whose rows hold an id, a geofence_id and an
 * area_id, through the RoomDatabase given at construction. Batch inserts and both delete paths
 * each run in their own transaction, and the read uses a pooled query that is freed in finally.
 * deleteAll reuses one shared statement. delete by ids compiles a fresh statement on each call,
 * because its placeholder count depends on how many ids it receives.
 */
package co.solretra.sdk.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.solretra.sdk.internal.storage.entities.GeofenceMappingDto;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeofenceMappingDaoImpl implements GeofenceMappingDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GeofenceMappingDto> __insertionAdapterOfGeofenceMappingDto;

  public final SharedSQLiteStatement __preparedStmtOfDeleteGeofenceMapping;

  public GeofenceMappingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceMappingDto = new EntityInsertionAdapter<GeofenceMappingDto>(__db) {
      @Override
      public String createQuery() {
        // The three placeholders are filled by bind in column order: id, geofence_id, area_id.
        // Because of OR ABORT, a constraint conflict throws instead of overwriting a row.
        return "INSERT OR ABORT INTO `geofence_mapping` (`id`,`geofence_id`,`area_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceMappingDto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGeofenceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGeofenceId());
        }
        if (value.getAreaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAreaId());
        }
      }
    };
    this.__preparedStmtOfDeleteGeofenceMapping = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement has no WHERE clause, so deleteAll empties the whole table.
        final String _query = "DELETE FROM geofence_mapping";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement takes no parameters, so it is executed as acquired. The finally block
    // releases it for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofenceMapping.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeofenceMapping.release(_stmt);
    }
  }

  @Override
  public void delete(final String... ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id. For example, three ids produce "DELETE FROM
    // geofence_mapping WHERE geofence_id IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM geofence_mapping WHERE geofence_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as NULL. Since geofence_id IN (NULL) is never true, that entry deletes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getGeofenceIds() {
    final String _sql = "SELECT geofence_id FROM geofence_mapping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count. Only column 0 is selected, so every element is a
      // geofence_id value.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public void insertGeofenceMappings(final List<GeofenceMappingDto> mappings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts the elements one by one inside this single transaction. If any element
      // fails, the earlier rows of the same call are rolled back as well.
      __insertionAdapterOfGeofenceMappingDto.insert(mappings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
