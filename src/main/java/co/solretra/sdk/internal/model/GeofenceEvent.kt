/*
 * Carries one geofence event: its area, timestamp, position, radius and event string. fromDto
 * rebuilds it from the storage entity.
 */
package co.solretra.sdk.internal.model

import co.solretra.sdk.internal.storage.entities.GeofenceEventDto

class GeofenceEvent(val areaId: String, val timestamp: String, val lat: Double, val lng: Double, val radius: Int, val event: String) {
    companion object {
        /**
         * Copies each entity field one to one, with no conversion or validation.
         */
        fun fromDto(geofenceEventDto: GeofenceEventDto): GeofenceEvent =
            GeofenceEvent(
                areaId = geofenceEventDto.areaId,
                timestamp = geofenceEventDto.timestamp,
                lat = geofenceEventDto.lat,
                lng = geofenceEventDto.lng,
                radius = geofenceEventDto.radius,
                event = geofenceEventDto.event
            )
    }
}
