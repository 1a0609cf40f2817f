/*
 * Updates the fingerprint row with the given id and returns the dao's update result. It replaces
 * the whole row when the dao returns events for that id, and otherwise updates only the sample
 * fields.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.internal.storage.entities.FingerprintDto

internal class FingerprintUpsert(private val id: Int, private val dto: FingerprintDto) : Function1<AppDatabase, Int> {
    override fun invoke(database: AppDatabase): Int {
        val events = database.sdkDao().getEvents(id)

        if (events != null) {
            // The stored events are kept when the row is replaced
            dto.id = id
            dto.events = events

            return database.sdkDao().update(dto)
        }

        // When there are no events, only the sample and timing columns for this id are written,
        // and the other stored columns are left as they are.
        return database.sdkDao().updateSamples(
            id,
            dto.signalSamples,
            dto.bluetoothScanSamples,
            dto.bluetoothSignalSamplesTimestamp,
            dto.wifiScanStartTime,
            dto.wifiScanEndTime,
            dto.createdTime
        )

    }

}
