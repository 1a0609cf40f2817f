package co.solretra.sdk

import android.Manifest
import android.app.job.JobScheduler
import android.content.Context
import android.telephony.TelephonyManager
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.database.AppDatabaseHolderImpl
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.storage.entities.FingerprintDto
import co.solretra.sdk.util.SdkPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConfigurationJobTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val database = AppDatabaseHolderImpl(context, false)
    /**
     * Version 4 comes back as configurationVersion in the device status. The slow interval and
     * threshold must end up in the stored configuration.
     */
    private val remoteConfiguration = """{"configuration": {"wifiSlowScanInterval": 120000, "minimumDataToSend": 5},
        "sdkEnabled": true, "dataToCollect": ["deviceModel", "permissions", "deviceDiagnostics"], "version": 4,
        "areas": [{"areaId": "a1", "lat": 46.05, "lng": 14.5, "radius": 100, "realTimeUploadEnabled": true}]}"""

    @Before
    fun setUp() {
        server.start()
        SolretraSDK.init(context, Configuration.builder().apiKey("key").build())
        pointSdkAt(context, server)
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Without this permission the status could carry no imei, and the permission would not be
        // listed as granted.
        shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei(0, "356938035643809")
    }

    @After
    fun tearDown() = server.shutdown()

    private fun runJob(): ConfigurationJob {
        val job = Robolectric.buildService(ConfigurationJob::class.java).create().get()
        // True means the job keeps working after onStartJob returns, so finishing is awaited
        // below.
        assertTrue(job.onStartJob(jobParameters(pendingJob(context, 7001)!!)))
        eventually { assertTrue(shadowOf(job).isJobFinished) }
        return job
    }

    @Test
    fun oneRunStoresTheConfigurationAndSendsStatusAndDiagnosticsThenTheLimiterHoldsTheNext() {
        enableSdk(context, "deviceDiagnostics")
        DeviceDiagnosticsReporter(context).reportError(DeviceError(DeviceError.Code.DATA_UPLOAD, Exception("lost"), "http"))
        // The error row must exist before the job runs, so that the diagnostics upload carries it.
        eventually { assertEquals(1, io { database.withDatabase { it.sdkDao().getRecentErrors(9) } }.size) }
        // A stored fingerprint. The last check shows the configuration job neither uploads nor
        // deletes it.
        io { database.withDatabase { it.sdkDao().insertAndReturnId(FingerprintDto(null, "t", 46.0, 14.5, "[]", null, "[]", null, null, null, null, "s", "e", null, null, null, null, null, false)) } }
        server.answer { if (it.path == "/configuration") MockResponse().setBody(remoteConfiguration) else MockResponse() }
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(7000)

        assertFalse(shadowOf(runJob()).isRescheduleNeeded)
        assertEquals(ClientJob::class.java.name, pendingJob(context, 7000)!!.service.className)

        // Requests arrive in a fixed order: configuration, then device status, then diagnostics.
        val configurationRequest = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("GET /configuration Basic a2V5Og==", "${configurationRequest.method} ${configurationRequest.path} ${configurationRequest.getHeader("Authorization")}")
        val stored = SdkPreferences.getConfiguration(context)!!
        assertEquals(listOf("key", 120000L, 5), listOf(stored.apiAuthKey, stored.wifiSlowScanInterval, stored.minimumDataToSend))
        assertEquals(listOf("a1"), io { database.withDatabase { it.sdkDao().getAreas() } }.map { it.areaId })

        val status = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("/device-status", status.path)
        val statusFields = ObjectMapper().readTree(status.body.readUtf8())
        assertEquals(setOf("imei", "platform", "configurationVersion", "sdkVersion", "deviceModel", "permissions").sorted(),
            statusFields.fieldNames().asSequence().toList().minus("advertisingId").sorted())
        assertEquals("356938035643809" to 4, statusFields["imei"].asText() to statusFields["configurationVersion"].asInt())
        assertEquals("granted", statusFields["permissions"][Manifest.permission.READ_PHONE_STATE].asText())

        val diagnostics = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("/device-errors", diagnostics.path)
        assertEquals("A-00011", ObjectMapper().readTree(diagnostics.body.readUtf8())["errors"][0]["code"].asText())
        // Uploaded errors are deleted.
        eventually { assertEquals(0, io { database.withDatabase { it.sdkDao().getRecentErrors(9) } }.size) }
        assertEquals(1, io { database.withDatabase { it.sdkDao().getFingerprintCount() } })

        runJob()
        // The limiter holds the second run, so no request is added to the three.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun withoutConsentTheRunSendsNoStatusOrDiagnostics() {
        enableSdk(context, "deviceDiagnostics", "deviceModel", consent = false)
        server.answer { if (it.path == "/configuration") MockResponse().setBody(remoteConfiguration) else MockResponse() }
        runJob()
        // Without consent only the configuration is fetched.
        assertEquals(listOf("/configuration"), List(server.requestCount) { server.takeRequest().path })
    }

    @Test
    fun aRefusedApiKeyAsksForAReschedule() {
        server.answer { MockResponse().setResponseCode(401) }
        // A 401 on the configuration makes the job ask for a reschedule.
        assertTrue(shadowOf(runJob()).isRescheduleNeeded)
    }
}
