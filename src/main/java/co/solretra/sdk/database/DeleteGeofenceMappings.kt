package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Deletes a set of geofence mappings referenced by their geofence ids.
 *
 * @param ids Set of geofence ids
 */
class DeleteGeofenceMappings(private val ids: Array<String?>) : (AppDatabase) -> Unit {

    /**
     * Passes every id, null entries included, to a single delete call.
     */
    override fun invoke(db: AppDatabase) {
        db.geofenceMappingDao().delete(*ids)
    }
}
