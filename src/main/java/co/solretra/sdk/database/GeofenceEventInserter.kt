package co.solretra.sdk.database

import co.solretra.sdk.dao.GeofenceEventDaoImpl
import co.solretra.sdk.dao.LocationStorageDaoImpl
import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.internal.storage.entities.GeofenceEventDto

// Stores a geofence event for the stored area with the given id; returns null if no such area exists.
internal class GeofenceEventInserter(val areaId: String, val timestamp: String, val event: String) :
    Function1<AppDatabase, AreaStore.AreaEntry?> {
    /**
     * The area is looked up by the given id, and that same id is written into the event.
     */
    override fun invoke(database: AppDatabase): AreaStore.AreaEntry? {
        val area = (database.sdkDao() as LocationStorageDaoImpl).getArea(areaId)
        return if (area != null) {
            with(area) {
                // Throws if the stored area has a null lat, lng or radius. The event's timestamp
                // and event text come from this inserter, not from the area. A null id lets the
                // database assign one.
                val dto = GeofenceEventDto(null, this@GeofenceEventInserter.areaId, timestamp, lat!!, lng!!, radius!!, event)
                // The insert is declared only on the DAO's implementation type.
                val id = (database.geofenceEventDao() as GeofenceEventDaoImpl).insertGeofenceEvent(dto)
                AreaStore.AreaEntry(id, this)
            }
        } else {
            null
        }
    }
}
