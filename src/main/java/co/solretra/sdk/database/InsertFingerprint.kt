package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Inserts the dto held by the task and returns the dao's id for it.
 */
class InsertFingerprint(private val holder: FingerprintInsertTask) : Function1<AppDatabase, Long> {
    override fun invoke(database: AppDatabase): Long =
        database.fingerprintDao().insertAndReturnId(holder.dto)

}
