package co.solretra.sdk.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.solretra.sdk.internal.storage.entities.GeofenceEventDto;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeofenceEventDaoImpl implements GeofenceEventDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GeofenceEventDto> __insertionAdapterOfGeofenceEventDto;

  public final SharedSQLiteStatement __preparedStmtOfDeleteGeofenceEvent;

  public GeofenceEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceEventDto = new EntityInsertionAdapter<GeofenceEventDto>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT: a duplicate key fails the insert rather than overwriting the existing
        // row.
        return "INSERT OR ABORT INTO `geofence_event` (`id`,`area_id`,`timestamp`,`lat`,`lng`,`radius`,`event`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceEventDto value) {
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
        // Latitude, longitude and radius are bound with no null check, so their getters must
        // return non-null values.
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
        // Deletes one event by id. A NULL id matches nothing.
        final String _query = "DELETE FROM geofence_event WHERE id = ?";
        return _query;
      }
    };
  }
}
