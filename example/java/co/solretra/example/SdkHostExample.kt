package co.solretra.example

import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import co.solretra.sdk.Configuration
import co.solretra.sdk.SolretraSDK
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowLog
import android.net.wifi.ScanResult as WifiScanResult

/**
 * The host's part for the SDK, with Robolectric as Android: the device's readings, the app's calls,
 * JobScheduler running the scheduled jobs and the platform delivering a proximity alert. The backend
 * is the stand-in in stubs/backend, started by example/run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SdkHostExample.ProximityAlerts::class])
class SdkHostExample {

    /** The platform's side of LocationManager.addProximityAlert: it keeps each alert to fire later. */
    @Implements(LocationManager::class)
    class ProximityAlerts : ShadowLocationManager() {
        @Implementation
        protected fun addProximityAlert(latitude: Double, longitude: Double, radius: Float, expiration: Long, intent: PendingIntent) {
            alerts += Triple(latitude, longitude, radius) to intent
        }

        companion object {
            val alerts = mutableListOf<Pair<Triple<Double, Double, Float>, PendingIntent>>()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun say(message: String) = println("[host] $message")

    /** Lets the main looper and the SDK's background threads work for [millis] ms; beacons answer scans. */
    private fun work(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            advertiseBeacons()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs every pending job as JobScheduler would, configuration job first, each until it finishes. */
    private fun runScheduledJobs() {
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        for (job in scheduler.allPendingJobs.sortedByDescending { it.id }) {
            say("JobScheduler starts job ${job.id} (${job.service.shortClassName})")
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(job.service.className) as Class<JobService>).create().get()
            val params = JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null)
            if (!service.onStartJob(params)) {
                say("job ${job.id} had nothing to do")
                continue
            }
            val end = System.currentTimeMillis() + 60_000
            while (!shadowOf(service).isJobFinished && System.currentTimeMillis() < end) {
                work(50)
            }
            say("job ${job.id} finished, reschedule asked: ${shadowOf(service).isRescheduleNeeded}")
        }
    }

    private val answeredScans = mutableSetOf<Any>()

    /**
     * Each Bluetooth LE scan hears two beacons: one sends an Eddystone URL frame for
     * https://example.org, the other a damaged Eddystone frame.
     */
    private fun advertiseBeacons() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        fun advertisement(address: String, frame: ByteArray): ScanResult {
            val record = byteArrayOf(0x03, 0x03, 0xAA.toByte(), 0xFE.toByte(), (frame.size + 3).toByte(), 0x16, 0xAA.toByte(), 0xFE.toByte()) + frame
            return ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -67, System.nanoTime())
        }
        val url = advertisement("C4:7C:8D:6A:11:02", byteArrayOf(0x10, 0xEB.toByte(), 0x03) + "example".toByteArray() + byteArrayOf(0x08))
        val damaged = advertisement("C4:7C:8D:6A:11:03", byteArrayOf(0x10, 0xEB.toByte(), 0x0F, 0x01))
        scanner.scanCallbacks.filter { answeredScans.add(it) }.forEach {
            it.onScanResult(1, url)
            it.onScanResult(1, damaged)
        }
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out
        say("device: two Wi-Fi access points, two Bluetooth beacons, last location in the Ljubljana store")
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(listOf(
            WifiScanResult().apply { BSSID = "f4:ec:38:a1:00:01"; @Suppress("DEPRECATION") SSID = "store-guest"; level = -48; frequency = 2437 },
            WifiScanResult().apply { BSSID = "f4:ec:38:a1:00:02"; @Suppress("DEPRECATION") SSID = "store-staff"; level = -71; frequency = 5180 }))
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.05695; longitude = 14.50585; accuracy = 9f; altitude = 295.0; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)

        say("app: SolretraSDK.init with the shipped res/raw configuration and API key demo-api-key")
        SolretraSDK.init(app, Configuration.builder().apiKey("demo-api-key").debugLogsOn(true).build())
        SolretraSDK.setCustomUserId(app, "customer-42")
        runScheduledJobs()

        say("app: SolretraSDK.recordEvent(IN_STORE_PAYMENT)")
        SolretraSDK.recordEvent(app, SolretraSDK.EventType.IN_STORE_PAYMENT, hashMapOf("amount" to 24.5, "currency" to "EUR"))
        work(5_000)

        val (circle, alert) = ProximityAlerts.alerts.first { (circle, _) ->
            FloatArray(1).also { Location.distanceBetween(here.latitude, here.longitude, circle.first, circle.second, it) }[0] < circle.third
        }
        say("platform: the device is inside the geofence at ${circle.first}, ${circle.second} (${circle.third} m): proximity alert ENTER")
        alert.send(app, 0, Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
        work(2_000)

        say("JobScheduler: the next period")
        runScheduledJobs()
        say("done")
    }
}
