package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.internal.storage.entities.FingerprintDto

/**
 * Inserts the dto and returns the dao's id for it.
 */
class InsertFingerprint(private val dto: FingerprintDto) : Function1<AppDatabase, Long> {
    override fun invoke(database: AppDatabase): Long =
        database.sdkDao().insertAndReturnId(dto)

}
