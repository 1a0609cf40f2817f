package co.solretra.sdk

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import co.solretra.sdk.database.AppDatabaseHolderImpl
import co.solretra.sdk.internal.storage.entities.AreaDto
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import android.bluetooth.le.ScanResult as LeScanResult

@RunWith(RobolectricTestRunner::class)
class ClientJobTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val database = AppDatabaseHolderImpl(context, false)
    private val wifi = shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager)
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    private fun start(minimumDataToSend: Int, consent: Boolean = true): ClientJob {
        SolretraSDK.init(context, Configuration.builder().apiKey("key").minimumDataToSend(minimumDataToSend).bluetoothScanTime(300)
            .userAllowsDataCollection(consent).build())
        // Must follow SolretraSDK.init, which stores its own upload address; this replaces it with
        // the mock server's.
        pointSdkAt(context, server)
        val job = Robolectric.buildService(ClientJob::class.java).create().get()
        // Job 7000 is the client job init scheduled; its extras carry the configuration built
        // above.
        job.onStartJob(jobParameters(pendingJob(context, 7000)!!))
        return job
    }

    /**
     * Holds at most 10 rows, enough for every test here; Room refuses the main thread, hence io.
     */
    private fun storedFingerprints() = io { database.withDatabase { it.sdkDao().getFingerprintsBatch(10) } }

    @Before
    fun setUp() {
        server.start()
        enableSdk(context, "deviceDiagnostics")
        SolretraSDK.setCustomUserId(context, "user-7")
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The order matters: the upload test expects the samples as shop then cafe.
        wifi.setScanResults(listOf(accessPoint("aa:aa", "shop", -50), accessPoint("bb:bb", "cafe", -70)))
        shadowOf(adapter).setEnabled(true)
        // The location set below lies inside this area. 0.0001° of latitude is about 11 m and
        // 0.0001° of longitude at 46° about 7.7 m, so about 14 m from the centre against a 150 m
        // radius. That is why the tests expect isInRealTimeUploadArea true and the fast scan
        // interval.
        io { database.withDatabase { it.sdkDao().insertAll(listOf(AreaDto(null, 46.0569, 14.5058, 150, true, false, "a1"))) } }
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.0570; longitude = 14.5059; accuracy = 8f; time = System.currentTimeMillis()
        }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun accessPoint(bssid: String, ssid: String, level: Int) = ScanResult().apply {
        BSSID = bssid; @Suppress("DEPRECATION") SSID = ssid; this.level = level; frequency = 2412
    }

    /** An advertisement carrying [frame], by default the Eddystone URL frame for https://example.com. */
    private fun advertiseEddystoneUrl(frame: ByteArray = byteArrayOf(0x10, 0xEB.toByte(), 0x03) + "example".toByteArray() + byteArrayOf(0x07)) {
        // The length byte counts the three bytes written after it, plus the frame itself, hence
        // frame.size + 3.
        val record = byteArrayOf(0x03, 0x03, 0xAA.toByte(), 0xFE.toByte(), (frame.size + 3).toByte(), 0x16, 0xAA.toByte(), 0xFE.toByte()) + frame
        val result = LeScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), -65, 0L)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // The scanner registers its callback some time after the job starts; a result sent before
        // that would be lost.
        eventually { assertTrue(scanner.scanCallbacks.isNotEmpty()) }
        scanner.scanCallbacks.forEach { it.onScanResult(1, result) }
    }

    @Test
    fun oneCycleStoresAFullFingerprintUploadsItDeletesItAndFinishes() {
        server.answer { MockResponse() }
        val job = start(minimumDataToSend = 1)
        advertiseEddystoneUrl()
        eventually { assertTrue(shadowOf(job).isJobFinished) }

        // Null after one second means no upload came, and the !! then fails the test.
        val upload = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("/fingerprints", upload.path)
        val fingerprint = ObjectMapper().readTree(upload.body.readUtf8()).single()
        assertEquals(listOf("shop", "cafe"), fingerprint["signalSamples"].map { it["ssid"].asText() })
        assertEquals("https://example.com", fingerprint["bluetoothSignalSamples"][0]["eddystone"]["url"].asText())
        // 46.057 is the device location, not the area centre at 46.0569.
        assertEquals(46.057, fingerprint["latLng"]["lat"].asDouble(), 1e-9)
        assertEquals(listOf("background", "user-7", "gps", "true"),
            listOf("applicationState", "customUserId", "locationProvider", "isInRealTimeUploadArea").map { fingerprint[it].asText() })
        assertTrue(fingerprint.has("wifiScanStartTime") && fingerprint.has("bluetoothSignalSamplesTimestamp"))
        // A successful upload deletes the uploaded rows.
        assertEquals(0, storedFingerprints().size)
        // The job reports itself done without asking for a reschedule.
        assertFalse(shadowOf(job).isRescheduleNeeded)
    }

    @Test
    fun aRefusedScanGivesACachedFingerprintWithNoScanTimesAndNoRealTimeUpload() {
        // The cached scan results stay readable, so the row keeps its samples but gets no scan
        // start time.
        wifi.setStartScanSucceeds(false)
        val job = start(minimumDataToSend = 5)
        eventually { assertTrue(shadowOf(job).isJobFinished) }
        val stored = storedFingerprints().single()
        assertNull(stored.wifiScanStartTime)
        assertTrue(stored.signalSamples!!.contains("shop"))
        // Inside a real-time area, yet a refused scan sends nothing.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun aFailedRealTimeUploadKeepsTheRowsAndReportsDataUpload() {
        server.answer { MockResponse().setResponseCode(500) }
        val job = start(minimumDataToSend = 5)
        eventually { assertTrue(shadowOf(job).isJobFinished) }
        assertEquals("/fingerprints", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        // A failed upload leaves the row stored.
        assertEquals(1, storedFingerprints().size)
        // Errors are stored off the calling thread, so this waits for the row.
        eventually { assertEquals("DATA_UPLOAD", io { database.withDatabase { it.sdkDao().getRecentErrors(9) } }.single().code) }
    }

    @Test
    fun aDamagedEddystoneFrameHeardDuringTheJobIsReported() {
        server.answer { MockResponse() }
        val job = start(minimumDataToSend = 5)
        // A frame the parser refuses must still let the job finish, with the failure stored as an
        // error.
        advertiseEddystoneUrl(byteArrayOf(0x10, 0xEB.toByte(), 0x0F, 0x01))
        eventually { assertTrue(shadowOf(job).isJobFinished) }
        eventually { assertEquals("EDDYSTONE_PARSE", io { database.withDatabase { it.sdkDao().getRecentErrors(9) } }.single().code) }
    }

    @Test
    fun aLocationInsideAnAreaSwitchesTheScannerToTheFastInterval() {
        val job = start(minimumDataToSend = 5)
        val client = job.client!!
        // Seeing the location inside the area switches the scanner to the fast interval.
        eventually { assertEquals(client.configuration.wifiFastScanInterval, client.scanner.timeoutInterval) }
    }

    @Test
    fun withoutConsentTheJobCollectsNothing() {
        val job = start(minimumDataToSend = 1, consent = false)
        // Without consent the job builds no client at all.
        assertNull(job.client)
        // Gives any stray collection time to store a row before asserting that none exists.
        Thread.sleep(500)
        assertEquals(0, storedFingerprints().size)
    }
}
