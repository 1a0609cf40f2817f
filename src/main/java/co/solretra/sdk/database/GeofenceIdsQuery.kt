package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Fetches a list of registered geofence ids.
 */
object GeofenceIdsQuery : (AppDatabase) -> ArrayList<String> {

    override fun invoke(database: AppDatabase): ArrayList<String> {
        // Copies the DAO result into a new ArrayList to match the declared return type.
        return ArrayList(database.geofenceMappingDao().getGeofenceIds())
    }
}
