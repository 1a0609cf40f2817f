package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Removes every fingerprint row through the dao's deleteAll.
 */
object DeleteAllFingerprints : Function1<AppDatabase, Unit> {
    override fun invoke(database: AppDatabase) {
        database.fingerprintDao().deleteAll()
    }

}
