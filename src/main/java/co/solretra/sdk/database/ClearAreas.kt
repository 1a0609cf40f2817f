/*
 * Function object that clears the stored areas through the dao's clearAreas call.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

object ClearAreas : Function1<AppDatabase, Unit> {
    override fun invoke(database: AppDatabase) {
        database.sdkDao().clearAreas()
    }
}
