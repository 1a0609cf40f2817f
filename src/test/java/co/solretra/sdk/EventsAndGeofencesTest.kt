package co.solretra.sdk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import co.solretra.sdk.client.Client
import co.solretra.sdk.client.ConfigurationClient
import co.solretra.sdk.database.AppDatabaseHolderImpl
import co.solretra.sdk.database.GeofenceIdsQuery
import co.solretra.sdk.geofence.GeofenceReceiver
import co.solretra.sdk.geofence.GeofenceRegistrar
import co.solretra.sdk.util.SdkPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventsAndGeofencesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val database = AppDatabaseHolderImpl(context, false)

    private fun storedFingerprints() = io { database.withDatabase { it.sdkDao().getFingerprintsBatch(10) } }

    @Before
    fun setUp() {
        server.start()
        SolretraSDK.init(context, Configuration.builder().apiKey("key").minimumDataToSend(1).bluetoothScanTime(100).build())
        pointSdkAt(context, server)
        enableSdk(context, "deviceDiagnostics")
        // One access point with no SSID, enough for a scan to yield a sample.
        shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .setScanResults(listOf(ScanResult().apply { BSSID = "aa:aa"; level = -50 }))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anEventIsStoredAtOnceThenItsRowGetsFreshSamplesAndIsUploadedOnce() {
        server.answer { MockResponse() }
        SolretraSDK.recordEvent(context, SolretraSDK.EventType.IN_STORE_PAYMENT, hashMapOf("amount" to 12))
        // The event alone triggers an upload.
        eventually { assertEquals(1, server.requestCount) }
        Thread.sleep(300)
        // The scan that later refreshes the row's samples must not cause a second upload.
        assertEquals(1, server.requestCount)

        val uploaded = ObjectMapper().readTree(server.takeRequest().body.readUtf8()).single()
        assertEquals("IN_STORE_PAYMENT", uploaded["events"][0]["type"].asText())
        assertEquals(12, uploaded["events"][0]["properties"]["amount"].asInt())
        // The uploaded row carries the fresh scan's start time, so the upload came after the
        // samples were rewritten.
        assertTrue(uploaded.has("wifiScanStartTime"))
        assertEquals(0, storedFingerprints().size)
    }

    @Test
    fun noEventOrAlertIsStoredWithTheSdkOffOrWithoutConsent() {
        // The alert is registered while collection is still on, so it exists when fired without
        // consent.
        val geofenceId = refresh("a1").single()
        SdkPreferences.setDataCollectionAllowed(context, false)
        SolretraSDK.recordEvent(context, SolretraSDK.EventType.OTHER, hashMapOf())
        alert(geofenceId)!!.send(context, 0, Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Consent restored but the SDK switched off, so the second attempt checks the other guard.
        enableSdk(context)
        SdkPreferences.getMigratedPreferences(context).edit().putBoolean(SdkPreferences.SDK_ENABLED_KEY, false).apply()
        SolretraSDK.recordEvent(context, SolretraSDK.EventType.OTHER, hashMapOf())
        // Gives the event and the alert time to store something before asserting that nothing was.
        Thread.sleep(500)
        assertEquals(0, storedFingerprints().size)
    }

    /**
     * FLAG_NO_CREATE yields null unless the alert is still registered. The data URI holds the
     * geofence id, so each alert is a distinct PendingIntent.
     */
    private fun alert(geofenceId: String): PendingIntent? = PendingIntent.getBroadcast(context, 0,
        Intent(GeofenceRegistrar.ACTION_GEOFENCE_ALERT, Uri.parse("solretra-geofence:$geofenceId"), context, GeofenceReceiver::class.java),
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)

    /**
     * Fetches a configuration with the given areas and returns the geofence ids it leaves
     * registered.
     */
    private fun refresh(vararg areaIds: String, configuration: String = """{"geofencesLimit": 2, "minimumDataToSend": 1}"""): List<String> {
        val areas = areaIds.joinToString { """{"areaId": "$it", "lat": 46.05, "lng": 14.5, "radius": 100, "geofenceEnabled": true}""" }
        server.answer { MockResponse().setBody("""{"configuration": $configuration, "sdkEnabled": true, "areas": [$areas]}""") }
        io { ConfigurationClient(context).refreshConfiguration("key").blockingGet() }
        return io { database.withDatabase(GeofenceIdsQuery) }
    }

    @Test
    fun enabledAreasUpToTheLimitBecomeAlertsWhoseEntryIsUploadedWithAFingerprint() {
        val first = refresh("a1", "a2", "a3")
        // Of three enabled areas only the first two become alerts, limited by geofencesLimit 2.
        assertEquals(listOf("a1", "a2"), first.map { shadowOf(alert(it)).savedIntent.getStringExtra(GeofenceRegistrar.EXTRA_AREA_ID) })
        val second = refresh("b1", "a2", "b3")
        assertEquals(2, second.size)
        // A refresh drops every earlier alert. Even a2, kept in both lists, gets a new id.
        assertTrue(first.none { it in second || alert(it) != null })

        val enteringUnknown = Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true)
        // A broadcast naming an area with no registered alert stores nothing.
        context.sendBroadcast(Intent(enteringUnknown).setClass(context, GeofenceReceiver::class.java).putExtra(GeofenceRegistrar.EXTRA_AREA_ID, "gone"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(300)
        assertEquals(0, storedFingerprints().size)

        // The fill-in intent adds only the entering flag; the area comes from the alert's own
        // intent.
        alert(second[0])!!.send(context, 0, enteringUnknown)
        eventually { assertTrue(storedFingerprints().single().geofenceEventId != null) }

        server.answer { MockResponse() }
        val client = Client(context, SdkPreferences.getConfiguration(context)!!)
        io { client.scheduleUpload(false) }
        // Skips other requests. A 2 s wait returning null ends the sequence, and first() then
        // fails.
        val upload = generateSequence { server.takeRequest(2, TimeUnit.SECONDS) }.first { it.path == "/fingerprints" }
        val geofence = ObjectMapper().readTree(upload.body.readUtf8()).single()["geofence"]
        // second[0] is b1: the ids come back in the order the areas were given.
        assertEquals("b1" to "ENTER", geofence["areaId"].asText() to geofence["event"].asText())
        eventually {
            assertEquals(0, storedFingerprints().size)
            // The geofence event row goes with its uploaded fingerprint.
            assertTrue(io { database.withDatabase { it.geofenceEventDao().getGeofenceEvent(1) == null } })
        }
    }

    /** Idles the main looper, where Wi-Fi scan results arrive, for [millis]. */
    private fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun anAlertOrAnEventInsideAnAreaOnAShortFastIntervalLeavesNoScanningBehind() {
        // A 300 ms fast interval makes any scanning left running show up within a second. A
        // threshold of 50 keeps uploads from removing rows mid-test.
        val geofenceId = refresh("a1", configuration = """{"wifiFastScanInterval": 300, "minimumDataToSend": 50}""").single()
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.05; longitude = 14.5; time = System.currentTimeMillis() }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // As after a client cycle outside every area: the slow interval is on when each trigger comes.
        val slowInterval = { SdkPreferences.getMigratedPreferences(context).edit().putBoolean("is_fast_wifi_scan_key", false).commit() }

        slowInterval()
        alert(geofenceId)!!.send(context, 0, Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
        eventually { assertEquals(1, storedFingerprints().size) }
        // Any scanning still running after the alert would add rows during this second.
        runFor(1_000)
        assertEquals(1, storedFingerprints().size)

        slowInterval()
        SolretraSDK.recordEvent(context, SolretraSDK.EventType.OTHER, hashMapOf("n" to 1))
        // The event's row gets a scan start time of its own.
        eventually { assertTrue(storedFingerprints().single { it.events != null }.wifiScanStartTime != null) }
        runFor(1_000)
        // One row for the alert and one for the event, none from leftover scanning.
        assertEquals(2, storedFingerprints().size)
    }
}
