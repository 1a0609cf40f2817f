/*
 * Implements SdkDao storage over three tables: fingerprints (coordinates, accuracies, scan-sample
 * text and timestamps), area, and error. The constructor builds the insert, update and delete
 * adapters and four shared statements once, and the methods reuse them against the same
 * RoomDatabase. Every write runs inside a transaction that commits only when
 * setTransactionSuccessful is reached, so an exception rolls it back. Every read runs a pooled
 * RoomSQLiteQuery whose cursor and query are released in finally. Boolean fields are stored as 1,
 * 0 or NULL, and are read back as true for any nonzero value and null for NULL.
 */
package co.solretra.sdk.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.solretra.sdk.internal.storage.entities.AreaDto;
import co.solretra.sdk.internal.storage.entities.ErrorDto;
import co.solretra.sdk.internal.storage.entities.FingerprintDto;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationStorageDaoImpl implements SdkDao {
  // Database that supplies connections, compiled statements and transactions for every method
  // below.
  public final RoomDatabase __db;

  // Insert adapter for all 19 fingerprints columns, used by insertAndReturnId and
  // insertAndReturnIds.
  public final EntityInsertionAdapter<FingerprintDto> __insertionAdapterOfFingerprintDto;

  // Insert adapter for area rows, used by insertAll.
  public final EntityInsertionAdapter<AreaDto> __insertionAdapterOfAreaDto;

  // Insert adapter for error rows, used by insert(ErrorDto).
  public final EntityInsertionAdapter<ErrorDto> __insertionAdapterOfErrorDto;

  // Removes one error row matched on its id, used by delete(ErrorDto).
  public final EntityDeletionOrUpdateAdapter<ErrorDto> __deletionAdapterOfErrorDto;

  // Rewrites every fingerprints column of the row whose id matches, used by
  // update(FingerprintDto).
  public final EntityDeletionOrUpdateAdapter<FingerprintDto> __updateAdapterOfFingerprintDto;

  // Rewrites every error column of the row whose id matches, used by update(ErrorDto).
  public final EntityDeletionOrUpdateAdapter<ErrorDto> __updateAdapterOfErrorDto;

  // Shared statement used by updateSamples to change only the sample, scan-time and created_time
  // columns of one fingerprint.
  public final SharedSQLiteStatement __preparedStmtOfUpdateFingerprintSamples;

  // Shared single-row fingerprint delete, used by delete(int).
  public final SharedSQLiteStatement __preparedStmtOfDeleteFingerprint;

  // Shared statement that empties the area table, used by clearAreas.
  public final SharedSQLiteStatement __preparedStmtOfDeleteArea;

  // Shared statement that empties the error table, used by deleteAllErrors.
  public final SharedSQLiteStatement __preparedStmtOfDeleteError;

  // Every adapter and shared statement is built against the same database. None of them runs SQL
  // here; each compiles its statement when it is first acquired.
  public LocationStorageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFingerprintDto = new EntityInsertionAdapter<FingerprintDto>(__db) {
      @Override
      public String createQuery() {
        // The column order here is the contract for bind below: placeholder n receives the nth
        // listed column. For example, placeholder 10 is vertical_accuracy and placeholder 18 is
        // geofence_event_id. Because of OR ABORT, a constraint conflict throws instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `fingerprints` (`id`,`created_time`,`lat`,`lon`,`signal_samples`,`altitude`,`bluetooth_scan_samples`,`bluetooth_scan_timestamp`,`application_state`,`vertical_accuracy`,`location_time`,`wifi_start_scan_time`,`wifi_end_scan_time`,`events`,`horizontal_accuracy`,`location_provider`,`custom_user_id`,`geofence_event_id`,`real_time_upload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FingerprintDto value) {
        // Each nullable field is bound as SQL NULL when it is absent, so a missing reading stays
        // NULL in the table instead of becoming zero or an empty string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCreatedTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedTime());
        }
        // Coordinates, altitude and both accuracies are bound with bindDouble. Text fields such as
        // the sample strings and times go through bindString.
        if (value.getLat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLat());
        }
        if (value.getLon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLon());
        }
        if (value.getSignalSamples() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSignalSamples());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAltitude());
        }
        if (value.getBluetoothScanSamples() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBluetoothScanSamples());
        }
        if (value.getBluetoothSignalSamplesTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBluetoothSignalSamplesTimestamp());
        }
        if (value.getApplicationState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApplicationState());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getVerticalAccuracy());
        }
        if (value.getLocationTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocationTime());
        }
        if (value.getWifiScanStartTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWifiScanStartTime());
        }
        if (value.getWifiScanEndTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWifiScanEndTime());
        }
        if (value.getEvents() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEvents());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getHorizontalAccuracy());
        }
        if (value.getLocationProvider() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocationProvider());
        }
        if (value.getCustomUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCustomUserId());
        }
        if (value.getGeofenceEventId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getGeofenceEventId());
        }
        // The Boolean maps to 1 for true, 0 for false, or NULL. getFingerprintsBatch reads this
        // encoding back, and getFingerprintLatestTime filters on it.
        final Integer _tmp;
        if (value.getRealTimeUpload() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRealTimeUpload() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp);
        }
      }
    };
    this.__insertionAdapterOfAreaDto = new EntityInsertionAdapter<AreaDto>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders run in the order id, lat, lng, radius, real_time_upload_enabled,
        // geofence_enabled, area_id, and bind must follow that order.
        return "INSERT OR ABORT INTO `area` (`id`,`lat`,`lng`,`radius`,`real_time_upload_enabled`,`geofence_enabled`,`area_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AreaDto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLng());
        }
        if (value.getRadius() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRadius());
        }
        // Both area flags use the same 1/0/NULL encoding that queryAreas decodes.
        final Integer _tmp;
        if (value.getRealTimeUploadEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRealTimeUploadEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        if (value.getGeofenceEnabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getGeofenceEnabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getAreaId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAreaId());
        }
      }
    };
    this.__insertionAdapterOfErrorDto = new EntityInsertionAdapter<ErrorDto>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders, with count bound as an integer and custom_user_id last.
        return "INSERT OR ABORT INTO `error` (`id`,`code`,`timestamp`,`properties`,`count`,`custom_user_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorDto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        if (value.getProperties() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProperties());
        }
        if (value.getCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCount());
        }
        if (value.getCustomUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCustomUserId());
        }
      }
    };
    this.__deletionAdapterOfErrorDto = new EntityDeletionOrUpdateAdapter<ErrorDto>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. An ErrorDto with a null id binds NULL, and because id = NULL is
        // never true, it deletes nothing.
        return "DELETE FROM `error` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorDto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFingerprintDto = new EntityDeletionOrUpdateAdapter<FingerprintDto>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: placeholder 1 sets it and placeholder 20 selects the row. Both are
        // bound from the same getter, so the row keeps its id.
        return "UPDATE OR ABORT `fingerprints` SET `id` = ?,`created_time` = ?,`lat` = ?,`lon` = ?,`signal_samples` = ?,`altitude` = ?,`bluetooth_scan_samples` = ?,`bluetooth_scan_timestamp` = ?,`application_state` = ?,`vertical_accuracy` = ?,`location_time` = ?,`wifi_start_scan_time` = ?,`wifi_end_scan_time` = ?,`events` = ?,`horizontal_accuracy` = ?,`location_provider` = ?,`custom_user_id` = ?,`geofence_event_id` = ?,`real_time_upload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FingerprintDto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCreatedTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedTime());
        }
        if (value.getLat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLat());
        }
        if (value.getLon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLon());
        }
        if (value.getSignalSamples() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSignalSamples());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAltitude());
        }
        if (value.getBluetoothScanSamples() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBluetoothScanSamples());
        }
        if (value.getBluetoothSignalSamplesTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBluetoothSignalSamplesTimestamp());
        }
        if (value.getApplicationState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApplicationState());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getVerticalAccuracy());
        }
        if (value.getLocationTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocationTime());
        }
        if (value.getWifiScanStartTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWifiScanStartTime());
        }
        if (value.getWifiScanEndTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWifiScanEndTime());
        }
        if (value.getEvents() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEvents());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getHorizontalAccuracy());
        }
        if (value.getLocationProvider() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocationProvider());
        }
        if (value.getCustomUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCustomUserId());
        }
        if (value.getGeofenceEventId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getGeofenceEventId());
        }
        final Integer _tmp;
        if (value.getRealTimeUpload() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRealTimeUpload() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp);
        }
        // Fills the WHERE placeholder, number 20. A null id matches no row, so handle reports zero
        // rows changed.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
    this.__updateAdapterOfErrorDto = new EntityDeletionOrUpdateAdapter<ErrorDto>(__db) {
      @Override
      public String createQuery() {
        // Same pattern as the fingerprints update: six SET values, then the WHERE id at
        // placeholder 7, bound from the same id as placeholder 1.
        return "UPDATE OR ABORT `error` SET `id` = ?,`code` = ?,`timestamp` = ?,`properties` = ?,`count` = ?,`custom_user_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorDto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        if (value.getProperties() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProperties());
        }
        if (value.getCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCount());
        }
        if (value.getCustomUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCustomUserId());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateFingerprintSamples = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the sample, scan-time and created_time columns change. Placeholders 1 to 6 follow
        // this SET order, and placeholder 7 is the id.
        final String _query = "\n"
                + "        UPDATE \n"
                + "            fingerprints \n"
                + "        SET \n"
                + "            signal_samples = ?,\n"
                + "            bluetooth_scan_samples = ?,\n"
                + "            bluetooth_scan_timestamp = ?,\n"
                + "            wifi_start_scan_time = ?,\n"
                + "            wifi_end_scan_time = ?,\n"
                + "            created_time = ?\n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFingerprint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fingerprints WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteArea = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so clearAreas removes every row in area.
        final String _query = "DELETE FROM area";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteError = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so deleteAllErrors removes every row in error.
        final String _query = "DELETE FROM error";
        return _query;
      }
    };
  }

  @Override
  public void clearAreas() {
    // This check stops a blocking call from running inside a suspending Room transaction, where it
    // would use the wrong connection context.
    __db.assertNotSuspendingTransaction();
    // The finally block releases the shared statement for the next call, even when execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteArea.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteArea.release(_stmt);
    }
  }

  @Override
  public int getFingerprintCount() {
    final String _sql = "SELECT COUNT(*) FROM fingerprints";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied into memory and the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields a single row, so the zero branch only covers a cursor that cannot be
      // positioned.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ErrorDto> getRecentErrors(int limit) {
    // Rows come newest first by id, capped at limit. For example, ids 1 to 10 with limit 3 give
    // 10, 9 and 8. In SQLite a negative limit means no cap.
    final String _sql = "SELECT * FROM error ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found by name once, before the loop, and each row is then read by
      // index. A missing column throws before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCustomUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_user_id");
      final List<ErrorDto> _result = new ArrayList<ErrorDto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorDto _item;
        final Integer _tmpId;
        // id and count keep NULL as a null Integer. The text columns are read with getString.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpProperties;
        _tmpProperties = _cursor.getString(_cursorIndexOfProperties);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        final String _tmpCustomUserId;
        _tmpCustomUserId = _cursor.getString(_cursorIndexOfCustomUserId);
        _item = new ErrorDto(_tmpId,_tmpCode,_tmpTimestamp,_tmpProperties,_tmpCount,_tmpCustomUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllErrors() {
    __db.assertNotSuspendingTransaction();
    // This uses the same acquire, execute and release sequence as clearAreas, on the error table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteError.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteError.release(_stmt);
    }
  }

  @Override
  public void delete(final int fingerprintId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFingerprint.acquire();
    int _argIndex = 1;
    // Binds the id to the DELETE's only placeholder. An id with no matching row deletes nothing
    // and does not throw.
    _stmt.bindLong(_argIndex, fingerprintId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFingerprint.release(_stmt);
    }
  }

  @Override
  public void delete(final ErrorDto error) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the ErrorDto's id and runs the DELETE. Its count of affected rows is not
      // returned.
      __deletionAdapterOfErrorDto.handle(error);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getEvents(final int id) {
    final String _sql = "SELECT events FROM fingerprints WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Returns the events text of the row with this id, or null when no such row exists.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public int update(final FingerprintDto fingerprint) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, 0 when no row has the fingerprint's id. That count
      // is returned, and the finally block then ends and commits the transaction.
      _total +=__updateAdapterOfFingerprintDto.handle(fingerprint);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ErrorDto error) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of changed rows is discarded, so a call for a missing row completes without
      // a signal.
      __updateAdapterOfErrorDto.handle(error);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSamples(final int id, final String signalSamples, final String bluetoothScanSamples,
      final String bluetoothSignalSamplesTimestamp, final String wifiScanStartTime,
      final String wifiScanEndTime, final String createdTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFingerprintSamples.acquire();
    // The six strings fill placeholders 1 to 6 in SET order. A null entry becomes NULL and clears
    // that column.
    final String[] _args = {signalSamples, bluetoothScanSamples, bluetoothSignalSamplesTimestamp, wifiScanStartTime, wifiScanEndTime, createdTime};
    for (int _argIndex = 1; _argIndex <= _args.length; _argIndex++) {
      if (_args[_argIndex - 1] == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _args[_argIndex - 1]);
      }
    }
    // Placeholder 7 is the WHERE id. It is bound after the loop, so the loop covers exactly the
    // six SET values.
    _stmt.bindLong(7, id);
    __db.beginTransaction();
    try {
      // The count shows whether a row with this id existed: 0 means nothing was updated.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFingerprintSamples.release(_stmt);
    }
  }

  @Override
  public List<AreaDto> getAreas() {
    final String _sql = "SELECT * FROM area";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // queryAreas maps the rows and releases the statement, so no release is needed here.
    return queryAreas(_statement);
  }

  public AreaDto getArea(final String areaId) {
    final String _sql = "SELECT * FROM area WHERE area_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null areaId binds NULL. Because area_id = NULL never matches, the method then returns
    // null.
    if (areaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaId);
    }
    final List<AreaDto> _result = queryAreas(_statement);
    // LIMIT 1 means the list holds zero or one area, and an empty list becomes null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Shared mapper for getAreas and getArea. It takes over the statement and releases it together
  // with the cursor in finally.
  private List<AreaDto> queryAreas(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfRealTimeUploadEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "real_time_upload_enabled");
      final int _cursorIndexOfGeofenceEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_enabled");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
      final List<AreaDto> _result = new ArrayList<AreaDto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
        final Double _tmpLat = _cursor.isNull(_cursorIndexOfLat) ? null : _cursor.getDouble(_cursorIndexOfLat);
        final Double _tmpLng = _cursor.isNull(_cursorIndexOfLng) ? null : _cursor.getDouble(_cursorIndexOfLng);
        final Integer _tmpRadius = _cursor.isNull(_cursorIndexOfRadius) ? null : _cursor.getInt(_cursorIndexOfRadius);
        // A flag reads back as true for any nonzero integer, false for 0, and null for NULL,
        // matching the encoding used on insert.
        final Boolean _tmpRealTimeUploadEnabled = _cursor.isNull(_cursorIndexOfRealTimeUploadEnabled) ? null : _cursor.getInt(_cursorIndexOfRealTimeUploadEnabled) != 0;
        final Boolean _tmpGeofenceEnabled = _cursor.isNull(_cursorIndexOfGeofenceEnabled) ? null : _cursor.getInt(_cursorIndexOfGeofenceEnabled) != 0;
        final String _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
        _result.add(new AreaDto(_tmpId,_tmpLat,_tmpLng,_tmpRadius,_tmpRealTimeUploadEnabled,_tmpGeofenceEnabled,_tmpAreaId));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<?> areas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is inserted in turn inside this one transaction, so a conflict on any row
      // rolls back the whole batch.
      __insertionAdapterOfAreaDto.insert((List<AreaDto>) areas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndReturnId(final FingerprintDto fingerprint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the new fingerprint.
      long _result = __insertionAdapterOfFingerprintDto.insertAndReturnId(fingerprint);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAndReturnIds(final FingerprintDto... fingerprints) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per fingerprint, in argument order. A failure on any element rolls back
      // every row of the call.
      List<Long> _result = __insertionAdapterOfFingerprintDto.insertAndReturnIdsList(fingerprints);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ErrorDto> getBy(final String code) {
    final String _sql = "SELECT * FROM error WHERE code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // queryErrors takes over the statement and releases it after mapping.
    _statement.bindString(1, code);
    return queryErrors(_statement);
  }

  @Override
  public List<ErrorDto> getBy(final String code, final String customUserId) {
    final String _sql = "SELECT * FROM error WHERE code = ? AND custom_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, code);
    // A null customUserId binds NULL. Because custom_user_id = NULL never matches, such a call
    // returns an empty list even when rows have a NULL custom_user_id.
    if (customUserId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, customUserId);
    }
    return queryErrors(_statement);
  }

  // Maps every row of an error query into an ErrorDto, keeping NULL id and count as null, then
  // closes the cursor and releases the statement in finally.
  private List<ErrorDto> queryErrors(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCustomUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_user_id");
      final List<ErrorDto> _result = new ArrayList<ErrorDto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpCount = _cursor.isNull(_cursorIndexOfCount) ? null : _cursor.getInt(_cursorIndexOfCount);
        _result.add(new ErrorDto(_tmpId,_cursor.getString(_cursorIndexOfCode),_cursor.getString(_cursorIndexOfTimestamp),_cursor.getString(_cursorIndexOfProperties),_tmpCount,_cursor.getString(_cursorIndexOfCustomUserId)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final ErrorDto error) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single-row insert whose assigned row id is not returned.
      __insertionAdapterOfErrorDto.insert(error);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FingerprintDto> getFingerprintsBatch(final int limit) {
    // Returns at most limit rows in ascending id order. For example, ids 4, 7 and 9 with limit 2
    // give 4 and 7.
    final String _sql = "SELECT * FROM fingerprints ORDER BY id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfSignalSamples = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_samples");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfBluetoothScanSamples = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth_scan_samples");
      final int _cursorIndexOfBluetoothSignalSamplesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth_scan_timestamp");
      final int _cursorIndexOfApplicationState = CursorUtil.getColumnIndexOrThrow(_cursor, "application_state");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical_accuracy");
      final int _cursorIndexOfLocationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "location_time");
      final int _cursorIndexOfWifiScanStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_start_scan_time");
      final int _cursorIndexOfWifiScanEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_end_scan_time");
      final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontal_accuracy");
      final int _cursorIndexOfLocationProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "location_provider");
      final int _cursorIndexOfCustomUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_user_id");
      final int _cursorIndexOfGeofenceEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_event_id");
      final int _cursorIndexOfRealTimeUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "real_time_upload");
      final List<FingerprintDto> _result = new ArrayList<FingerprintDto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Arguments follow the FingerprintDto constructor order. Both accuracies are read with
        // getFloat, geofence_event_id with getLong, and real_time_upload is true for any nonzero
        // value.
        final FingerprintDto _item = new FingerprintDto(
            _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfCreatedTime),
            _cursor.isNull(_cursorIndexOfLat) ? null : _cursor.getDouble(_cursorIndexOfLat),
            _cursor.isNull(_cursorIndexOfLon) ? null : _cursor.getDouble(_cursorIndexOfLon),
            _cursor.getString(_cursorIndexOfSignalSamples),
            _cursor.isNull(_cursorIndexOfAltitude) ? null : _cursor.getDouble(_cursorIndexOfAltitude),
            _cursor.getString(_cursorIndexOfBluetoothScanSamples),
            _cursor.getString(_cursorIndexOfBluetoothSignalSamplesTimestamp),
            _cursor.getString(_cursorIndexOfApplicationState),
            _cursor.isNull(_cursorIndexOfVerticalAccuracy) ? null : _cursor.getFloat(_cursorIndexOfVerticalAccuracy),
            _cursor.getString(_cursorIndexOfLocationTime),
            _cursor.getString(_cursorIndexOfWifiScanStartTime),
            _cursor.getString(_cursorIndexOfWifiScanEndTime),
            _cursor.getString(_cursorIndexOfEvents),
            _cursor.isNull(_cursorIndexOfHorizontalAccuracy) ? null : _cursor.getFloat(_cursorIndexOfHorizontalAccuracy),
            _cursor.getString(_cursorIndexOfLocationProvider),
            _cursor.getString(_cursorIndexOfCustomUserId),
            _cursor.isNull(_cursorIndexOfGeofenceEventId) ? null : _cursor.getLong(_cursorIndexOfGeofenceEventId),
            _cursor.isNull(_cursorIndexOfRealTimeUpload) ? null : _cursor.getInt(_cursorIndexOfRealTimeUpload) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public List<String> getFingerprintLatestTime(final boolean realTimeUpload) {
    // Selects created_time from rows whose real_time_upload equals the flag, skipping NULL times.
    // Rows with NULL real_time_upload match neither true nor false. There is no ORDER BY, so the
    // list comes back in whatever order SQLite returns.
    final String _sql = "SELECT created_time FROM fingerprints WHERE real_time_upload = ? AND created_time IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The boolean becomes 1 or 0, the same values the insert adapter stores in real_time_upload.
    _statement.bindLong(1, realTimeUpload ? 1 : 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
}
