/*
 * Loads a batch of stored fingerprints and fills in their geofence events from a second table
 * where one is stored. The rows are converted through the repository's converter, then every
 * converted fingerprint carrying a geofence event id costs one extra lookup.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.model.GeofenceEvent
import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.internal.storage.AppDatabase

internal class FingerprintBatchQuery(
    private val repository: FingerprintRepository,
    private val limit: Int
) : (AppDatabase) -> List<LocalFingerprint> {

    override fun invoke(database: AppDatabase): List<LocalFingerprint> {
        val storage = database.sdkDao()
        val geofenceEventDao = database.geofenceEventDao()
        val fingerprints = storage.getFingerprintsBatch(limit)
        // onEach returns the same list it mutated.
        return repository.converter.fromDtos(fingerprints).onEach { localFingerprint ->
            localFingerprint.geofenceEventId?.let { id ->
                // Attach the stored geofence event only when it still exists
                geofenceEventDao.getGeofenceEvent(id)?.let { dto ->
                    localFingerprint.fingerprint.geofence = GeofenceEvent.fromDto(dto)
                }
            }
        }
    }

}
