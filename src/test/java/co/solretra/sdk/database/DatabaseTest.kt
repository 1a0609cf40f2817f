package co.solretra.sdk.database

import android.database.sqlite.SQLiteDatabase
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.enableSdk
import co.solretra.sdk.eventually
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.storage.entities.ErrorDto
import co.solretra.sdk.internal.storage.entities.FingerprintDto
import co.solretra.sdk.io
import co.solretra.sdk.util.DateFormats
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private val holder = AppDatabaseHolderImpl(context, false)

    private fun errors() = io { holder.withDatabase { it.sdkDao().getRecentErrors(100) } }

    @Test
    fun databaseOfVersion2MigratesTo8AndKeepsItsRows() {
        // The file is built by hand before the holder opens it, so that opening runs the
        // migrations.
        val file = context.getDatabasePath(AppDatabaseHolder.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE fingerprints (id INTEGER, created_time TEXT, lat REAL, lon REAL, signal_samples TEXT, PRIMARY KEY(id))")
            it.execSQL("CREATE TABLE area (id INTEGER, lat REAL, lng REAL, radius INTEGER, PRIMARY KEY(id))")
            it.execSQL("INSERT INTO fingerprints VALUES (1, '2020-01-01T10:00:00+0000', 46.05, 14.5, '[]')")
            it.execSQL("INSERT INTO area VALUES (1, 46.05, 14.5, 100)")
            // Marks the file as schema version 2, the starting point of the migrations.
            it.version = 2
        }

        val (fingerprints, areas) = io { holder.withDatabase { it.sdkDao().getFingerprintsBatch(10) to it.sdkDao().getAreas() } }

        assertEquals(listOf(1), fingerprints.map { it.id })
        assertEquals(14.5, fingerprints[0].lon!!, 0.0)
        assertEquals(100, areas.single().radius)
        // Opening has migrated the file to version 8.
        assertEquals(8, io { holder.withDatabase { it.openHelper.readableDatabase.version } })
    }

    @Test
    fun reportedErrorsAreCountedPerCodeAndUserOnlyWithDiagnosticsOn() {
        val reporter = DeviceDiagnosticsReporter(context)
        reporter.reportError(DeviceError(DeviceError.Code.CONFIGURATION, Exception("off"), "http"))
        // With diagnostics off the error is dropped. Reporting runs off this thread, hence the
        // wait.
        Thread.sleep(300)
        assertEquals(emptyList<ErrorDto>(), errors())

        enableSdk(context, "deviceDiagnostics")
        reporter.reportError(DeviceError(DeviceError.Code.CONFIGURATION, Exception("first"), "http"))
        // The same code and user raise the count of one row instead of adding rows.
        eventually { assertEquals(1, errors().single().count) }
        reporter.reportError(DeviceError(DeviceError.Code.CONFIGURATION, Exception("second"), "http"))
        eventually { assertEquals(2, errors().single().count) }

        co.solretra.sdk.SolretraSDK.setCustomUserId(context, "user-7")
        reporter.reportError(DeviceError(DeviceError.Code.CONFIGURATION, Exception("third"), "http"))
        eventually {
            // A new user gets its own row. The user-7 row with count 1 comes before the earlier
            // row with count 2.
            assertEquals(listOf("user-7" to 1, null to 2), errors().map { it.customUserId to it.count })
            assertEquals("CONFIGURATION", errors()[0].code)
        }
    }

    @Test
    fun staleErrorsAreDroppedAndRecentOnesKept() {
        // Two months back counts as stale here; a row from today does not.
        val twoMonthsAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -2) }.time
        io {
            holder.withDatabase {
                it.sdkDao().insert(ErrorDto(null, "OLD", DateFormats.dateFormat.format(twoMonthsAgo), null, 1, null))
                it.sdkDao().insert(ErrorDto(null, "NEW", DateFormats.dateFormat.format(java.util.Date()), null, 1, null))
                // Runs in the same database block, after both inserts.
                DeleteStaleErrors(it)
            }
        }
        assertEquals(listOf("NEW"), errors().map { it.code })
    }

    private fun row(id: Int, lat: Double, samples: String, events: String?) =
        FingerprintDto(id, "t$id", lat, 14.5, samples, null, "[]", null, null, null, null, "s", "e", events, null, null, null, null, false)

    @Test
    fun upsertReplacesARowWithEventsKeepingThemAndOtherwiseRewritesOnlySamples() {
        val (withEvents, withoutEvents) = io {
            holder.withDatabase {
                it.sdkDao().insertAndReturnIds(row(1, 46.0, "[]", "[{\"type\":\"OTHER\"}]"), row(2, 46.0, "[]", null))
                // Row 1 has events. It takes the new row's samples, lat and createdTime but keeps
                // its id and events.
                FingerprintUpsert(1, row(9, 47.0, "[{\"ssid\":\"a\"}]", null))(it)
                // Row 2 has no events. Only its samples and createdTime change, so its lat stays
                // 46.0.
                FingerprintUpsert(2, row(9, 47.0, "[{\"ssid\":\"b\"}]", null))(it)
                it.sdkDao().getFingerprintsBatch(10).let { rows -> rows[0] to rows[1] }
            }
        }
        assertEquals(row(1, 47.0, "[{\"ssid\":\"a\"}]", "[{\"type\":\"OTHER\"}]").copy(createdTime = "t9"), withEvents)
        assertEquals(row(2, 46.0, "[{\"ssid\":\"b\"}]", null).copy(createdTime = "t9"), withoutEvents)
    }
}
