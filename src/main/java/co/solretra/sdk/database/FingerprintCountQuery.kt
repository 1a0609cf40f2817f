/*
 * Function object that asks the dao for the stored fingerprint count and returns it.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

object FingerprintCountQuery : Function1<AppDatabase, Int> {

    override fun invoke(db: AppDatabase): Int {
        return db.sdkDao().getFingerprintCount()
    }

}
