/*
 * Deletes fingerprints one id at a time through sdkDao, skipping null ids; an empty list deletes
 * nothing.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

class DeleteFingerprintsByIds(private val ids: List<Int?>) : Function1<AppDatabase, Unit> {
    override fun invoke(database: AppDatabase) {
        for (fingerprintId in ids.mapNotNull { it }) {
            database.sdkDao().delete(fingerprintId)
        }
    }
}
