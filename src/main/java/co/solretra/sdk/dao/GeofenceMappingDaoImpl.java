package co.solretra.sdk.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.solretra.sdk.internal.storage.entities.GeofenceMappingDto;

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
        // Columns bind in order: id, geofence_id, area_id. A null id is bound as NULL.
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
        // Clears every mapping row, since there is no WHERE clause.
        final String _query = "DELETE FROM geofence_mapping";
        return _query;
      }
    };
  }
}
