package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Removes every error row through the dao's deleteAll (`DELETE FROM error`); fingerprints stay.
 */
object DeleteAllFingerprints : Function1<AppDatabase, Unit> {
    override fun invoke(database: AppDatabase) {
        database.fingerprintDao().deleteAll()
    }

}
