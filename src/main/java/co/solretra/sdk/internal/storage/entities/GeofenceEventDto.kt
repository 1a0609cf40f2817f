/*
 * Defines the Room row for the geofence_event table, storing an area id, a timestamp, a centre
 * point, a radius and an event string.
 */
package co.solretra.sdk.internal.storage.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id is nullable, so every other field needs a value when a row is created.
 */
@Entity(tableName = "geofence_event")
data class GeofenceEventDto(
	@PrimaryKey
	var id: Int?,
	@ColumnInfo(name = "area_id")
	var areaId: String,
	@ColumnInfo(name = "timestamp")
	var timestamp: String,
	@ColumnInfo(name = "lat")
	var lat: Double,
	@ColumnInfo(name = "lng")
	var lng: Double,
	@ColumnInfo(name = "radius")
	var radius: Int,
	@ColumnInfo(name = "event")
	var event: String
)
