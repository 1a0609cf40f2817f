package co.solretra.sdk.database

import android.content.Context
import androidx.room.Room
import java.util.concurrent.Callable
import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.database.DatabaseMigrations as M

/**
 * Builds the Room database on first use: in a file, shared by every holder of that file, or in
 * memory for this holder alone when [inMemory] is set.
 */
internal abstract class AppDatabaseHolder(context: Context, private val inMemory: Boolean) : DatabaseExecutor {

    private val appContext: Context = context.applicationContext ?: context

    private val database: AppDatabase by lazy { open(appContext, inMemory) }

    val converter = FingerprintConverter()

    override fun <T> withDatabase(block: (AppDatabase) -> T): T = block(database)

    fun <T> transaction(block: (AppDatabase) -> T): T = database.runInTransaction(Callable { block(database) })

    companion object {
        const val DATABASE_NAME = "solretra_sdk.db"

        private val files = HashMap<String, AppDatabase>()

        private val migrations = arrayOf(
            M.MIGRATION_1_2, M.MIGRATION_2_3, M.MIGRATION_2_4, M.MIGRATION_2_5, M.MIGRATION_2_6, M.MIGRATION_2_7,
            M.MIGRATION_2_8, M.MIGRATION_3_4, M.MIGRATION_3_5, M.MIGRATION_3_6, M.MIGRATION_3_7, M.MIGRATION_3_8,
            M.MIGRATION_4_5, M.MIGRATION_4_6, M.MIGRATION_4_7, M.MIGRATION_4_8, M.MIGRATION_5_6, M.MIGRATION_5_7,
            M.MIGRATION_5_8, M.MIGRATION_6_7, M.MIGRATION_6_8, M.MIGRATION_7_8
        )

        private fun open(context: Context, inMemory: Boolean): AppDatabase {
            // Migration failures are reported as device errors through this context.
            M.appContext = context
            if (inMemory) {
                return Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
            }
            synchronized(files) {
                return files.getOrPut(context.getDatabasePath(DATABASE_NAME).absolutePath) {
                    Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME).addMigrations(*migrations).build()
                }
            }
        }
    }
}
