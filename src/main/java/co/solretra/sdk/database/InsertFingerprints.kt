/*
 * Converts each local fingerprint to a dto with the repository's converter. It then inserts them
 * all in one dao call and returns the ids the dao reports.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.internal.storage.AppDatabase

internal class InsertFingerprints(private val repository: FingerprintRepository, private val fingerprints: List<LocalFingerprint>) : Function1<AppDatabase, List<Long>> {
    override fun invoke(database: AppDatabase): List<Long> {
        val fingerprintDtos = fingerprints.map {
            repository.converter.toFingerprintDto(it)
        }

        return database.sdkDao().insertAndReturnIds(*fingerprintDtos.toTypedArray())
    }
}
