package co.solretra.sdk.database

import co.solretra.sdk.internal.storage.AppDatabase

/**
 * Runs a block against the SDK's database and returns its result.
 */
interface DatabaseExecutor {
    /**
     * The block's result comes back unchanged, so queries and Unit-returning writes share this one
     * entry point.
     */
    fun <T> withDatabase(block: (AppDatabase) -> T): T
}
