package co.solretra.sdk.internal.storage.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column is nullable. GeofenceRegistrar registers a row only when geofenceEnabled is true
 * and areaId, lat, lng and radius are all set.
 */
@Entity(tableName = "area")
data class AreaDto(
	@PrimaryKey
	var id: Int?,
	@ColumnInfo(name = "lat")
	var lat: Double?,
	@ColumnInfo(name = "lng")
	var lng: Double?,
	@ColumnInfo(name = "radius")
	var radius: Int?,
	@ColumnInfo(name = "real_time_upload_enabled")
	var realTimeUploadEnabled: Boolean?,
	@ColumnInfo(name = "geofence_enabled")
	var geofenceEnabled: Boolean?,
	@ColumnInfo(name = "area_id")
	var areaId: String?
)
