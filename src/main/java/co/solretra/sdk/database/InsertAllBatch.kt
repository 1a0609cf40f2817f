/*
 * Replaces the stored areas: it clears the existing rows first, then inserts the holder's items.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

class InsertAllBatch(private val holder: BatchCallable) : (AppDatabase) -> Unit {

    override fun invoke(database: AppDatabase) {
        val dao = database.sdkDao()
        dao.clearAreas()
        dao.insertAll(holder.items)
    }
}
