package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Runs the dao's clearAreas call on the given database.
 */
object ClearTable : Function1<AppDatabase, Unit> {
    override fun invoke(p1: AppDatabase) {
        p1.fingerprintDao().clearAreas()
    }
}
