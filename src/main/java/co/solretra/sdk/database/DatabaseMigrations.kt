/*
 * Defines Room migrations for the local schema from version 2 up to 8, plus an empty step from 1
 * to 2. Each one-version step runs its own ALTER TABLE and CREATE TABLE statements through
 * executeSql. Every multi-version migration only calls one-version steps in ascending order,
 * sometimes through another composite, so each SQL statement is written in one place. executeSql
 * reads appContext only when a statement fails, so appContext must be set before Room opens the
 * database for failures to be reported.
 */
package co.solretra.sdk.database

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.util.Logger

object DatabaseMigrations {

    /**
     * Public and mutable; while it is null, failed statements are still swallowed but no
     * diagnostics report is sent.
     */
    var appContext: Context? = null

    /**
     * Changes nothing in the schema; it only gives Room a registered path from version 1 to 2.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The new column is nullable, so rows already stored get a NULL altitude.
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN altitude REAL")
        }
    }
    /**
     * Applies 2→3 and then 3→4 to the same database, giving the same schema as running the two
     * steps one after another.
     */
    val MIGRATION_2_4 = object : Migration(2, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // MIGRATION_3_4 is declared further down, but it is only read when migrate runs, after
            // the object has initialised every property, so the forward reference is not null.
            MIGRATION_2_3.migrate(database)
            MIGRATION_3_4.migrate(database)
        }
    }
    val MIGRATION_2_5 = object : Migration(2, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_2_3.migrate(database)
            MIGRATION_3_4.migrate(database)
            MIGRATION_4_5.migrate(database)
        }
    }
    val MIGRATION_2_6 = object : Migration(2, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_2_3.migrate(database)
            MIGRATION_3_4.migrate(database)
            MIGRATION_4_5.migrate(database)
            MIGRATION_5_6.migrate(database)
        }
    }
    val MIGRATION_2_7 = object : Migration(2, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_2_3.migrate(database)
            MIGRATION_3_4.migrate(database)
            MIGRATION_4_5.migrate(database)
            MIGRATION_5_6.migrate(database)
            MIGRATION_6_7.migrate(database)
        }
    }
    /**
     * Reuses MIGRATION_2_7 and adds 7→8, so a version 2 database goes through all six steps from
     * 2→3 to 7→8 in order.
     */
    val MIGRATION_2_8 = object : Migration(2, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_2_7.migrate(database)
            MIGRATION_7_8.migrate(database)
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS keeps a repeated run from failing here; this creates the error table
            // that MIGRATION_6_7 later alters.
            executeSql(database, "CREATE TABLE IF NOT EXISTS `error` (`id` INTEGER, `code` TEXT, `timestamp` TEXT, `properties` TEXT, `count` INTEGER, PRIMARY KEY(`id`))")
            // SQLite has no IF NOT EXISTS for ADD COLUMN, so a column that already exists makes
            // the statement throw; executeSql reports it and the next column is still added.
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN bluetooth_scan_samples TEXT")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN bluetooth_scan_timestamp TEXT")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN application_state TEXT")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN vertical_accuracy REAL")
        }
    }
    val MIGRATION_3_5 = object : Migration(3, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_3_4.migrate(database)
            MIGRATION_4_5.migrate(database)
        }
    }
    val MIGRATION_3_6 = object : Migration(3, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_3_4.migrate(database)
            MIGRATION_4_5.migrate(database)
            MIGRATION_5_6.migrate(database)
        }
    }
    val MIGRATION_3_7 = object : Migration(3, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_3_4.migrate(database)
            MIGRATION_4_5.migrate(database)
            MIGRATION_5_6.migrate(database)
            MIGRATION_6_7.migrate(database)
        }
    }
    /**
     * Same pattern as MIGRATION_2_8: the 3→7 composite followed by 7→8, five steps in total.
     */
    val MIGRATION_3_8 = object : Migration(3, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_3_7.migrate(database)
            MIGRATION_7_8.migrate(database)
        }
    }

    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN location_time TEXT")
        }
    }
    val MIGRATION_4_6 = object : Migration(4, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_4_5.migrate(database)
            MIGRATION_5_6.migrate(database)
        }
    }
    val MIGRATION_4_7 = object : Migration(4, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_4_5.migrate(database)
            MIGRATION_5_6.migrate(database)
            MIGRATION_6_7.migrate(database)
        }
    }
    val MIGRATION_4_8 = object : Migration(4, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_4_7.migrate(database)
            MIGRATION_7_8.migrate(database)
        }
    }

    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN wifi_start_scan_time TEXT")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN wifi_end_scan_time TEXT")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN events TEXT")
        }
    }
    val MIGRATION_5_7 = object : Migration(5, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_5_6.migrate(database)
            MIGRATION_6_7.migrate(database)
        }
    }
    val MIGRATION_5_8 = object : Migration(5, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_5_7.migrate(database)
            MIGRATION_7_8.migrate(database)
        }
    }

    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            executeSql(database, "ALTER TABLE area ADD COLUMN real_time_upload_enabled INTEGER")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN horizontal_accuracy REAL")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN location_provider TEXT")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN custom_user_id TEXT")
            // Relies on the error table from MIGRATION_3_4; where that table is missing, the ALTER
            // throws and is only reported, and the migration carries on.
            executeSql(database, "ALTER TABLE error ADD COLUMN custom_user_id TEXT")
        }
    }
    val MIGRATION_6_8 = object : Migration(6, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            MIGRATION_6_7.migrate(database)
            MIGRATION_7_8.migrate(database)
        }
    }

    /**
     * Adds area and fingerprint columns first, then creates the two geofence tables.
     */
    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            executeSql(database, "ALTER TABLE area ADD COLUMN geofence_enabled INTEGER")
            executeSql(database, "ALTER TABLE area ADD COLUMN area_id TEXT")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN geofence_event_id INTEGER")
            executeSql(database, "ALTER TABLE fingerprints ADD COLUMN real_time_upload INTEGER")
            // The new tables start empty, so their NOT NULL constraints apply only to later
            // inserts.
            executeSql(
                database,
                "CREATE TABLE IF NOT EXISTS `geofence_mapping` (`id` INTEGER, `geofence_id` TEXT NOT NULL, `area_id` TEXT NOT NULL, PRIMARY KEY(`id`))"
            )
            executeSql(
                database,
                "CREATE TABLE IF NOT EXISTS `geofence_event` (`id` INTEGER, `area_id` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `radius` INTEGER NOT NULL, `event` TEXT NOT NULL, PRIMARY KEY(`id`))"
            )
        }
    }

    // Runs a single statement; failures are reported instead of aborting the migration.
    private fun executeSql(database: SupportSQLiteDatabase, sql: String) {
        // Each statement is wrapped on its own, so a failure skips only that statement and the
        // rest of the same migration still runs.
        try {
            database.execSQL(sql)
        } catch (e: Exception) {
            // A null Logger configuration counts as debug logs off, so nothing is printed.
            if (Logger.configuration?.debugLogsOn == true) {
                e.printStackTrace()
            }
            // A new DeviceDiagnosticsReporter is built for each failure, and the error carries the
            // DB_UPDATE code, the exception and the string "db".
            appContext?.let {
                DeviceDiagnosticsReporter(it).reportError(
                    DeviceError(
                        DeviceError.Code.DB_UPDATE,
                        e,
                        "db"
                    )
                )
            }
        }
    }
}
