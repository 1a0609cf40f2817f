/*
 * Declares a Room query that reads one geofence_event row by its id.
 */
package co.solretra.sdk.dao;

import androidx.room.Dao;
import androidx.room.Query;

import co.solretra.sdk.internal.storage.entities.GeofenceEventDto;

@Dao
public interface GeofenceEventDao {
  @Query("SELECT * FROM geofence_event WHERE id = :id")
  GeofenceEventDto getGeofenceEvent(long id);
}
