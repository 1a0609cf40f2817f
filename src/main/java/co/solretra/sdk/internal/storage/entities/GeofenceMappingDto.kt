package co.solretra.sdk.internal.storage.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import co.solretra.sdk.internal.model.GeofenceMapping

@Entity(tableName = "geofence_mapping")
data class GeofenceMappingDto(
	@PrimaryKey
	var id: Int?,
	@ColumnInfo(name = "geofence_id")
	var geofenceId: String,
	@ColumnInfo(name = "area_id")
	var areaId: String
) {
	companion object {
		/**
		 * A null id leaves the INTEGER primary key for SQLite to assign on insert.
		 */
		internal fun geofenceMappingToDto(mapping: GeofenceMapping): GeofenceMappingDto =
			GeofenceMappingDto(null, mapping.geofenceId, mapping.areaId)
	}
}
