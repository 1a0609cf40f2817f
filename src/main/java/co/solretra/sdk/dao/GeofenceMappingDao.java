/*
 * Declares Room operations on geofence_mapping: clear the table, delete rows by geofence id, and
 * list every stored geofence id.
 */
package co.solretra.sdk.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GeofenceMappingDao {
  @Query("DELETE FROM geofence_mapping")
  void deleteAll();

  @Query("DELETE FROM geofence_mapping WHERE geofence_id IN (:ids)")
  void delete(String... ids);

  @Query("SELECT geofence_id FROM geofence_mapping")
  List<String> getGeofenceIds();
}
