package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Removes every error row (`DELETE FROM error`); fingerprints stay.
 */
object DeleteAllErrors : Function1<AppDatabase, Unit> {
    override fun invoke(database: AppDatabase) {
        // A stateless singleton, so Java callers can pass DeleteAllErrors.INSTANCE to
        // withDatabase.
        database.sdkDao().deleteAllErrors()
    }

}
