package co.solretra.sdk.database

import co.solretra.sdk.dao.GeofenceEventDaoImpl
import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Each id in the array is removed with deleteGeofenceEvent, one call per id. An empty array does
 * nothing.
 */
internal class DeleteGeofenceEventsByIds(val ids: LongArray) : (AppDatabase) -> Unit {
    override fun invoke(database: AppDatabase) {
        val dao = database.geofenceEventDao()
        // The cast requires the dao to be GeofenceEventDaoImpl. Any other GeofenceEventDao fails
        // with ClassCastException on the first id.
        ids.forEach {
            (dao as GeofenceEventDaoImpl).deleteGeofenceEvent(it)
        }
    }
}
