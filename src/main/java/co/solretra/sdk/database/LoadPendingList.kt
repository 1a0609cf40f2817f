package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Returns the same dao fingerprint count as FingerprintCountQuery.
 */
internal object LoadPendingList : Function1<AppDatabase, Int> {

    override fun invoke(db: AppDatabase): Int {
        return db.sdkDao().getFingerprintCount()
    }

}
