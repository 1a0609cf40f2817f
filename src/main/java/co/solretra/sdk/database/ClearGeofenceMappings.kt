package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Clears all geofence mappings from database.
 */
object ClearGeofenceMappings : (AppDatabase) -> Unit {

    /**
     * Removes every geofence mapping row, with no filter.
     */
    override fun invoke(db: AppDatabase) {
        db.geofenceMappingDao().deleteAll()
    }
}
