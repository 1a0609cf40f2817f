package co.solretra.sdk.client

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.model.ScanResultsWrapper
import co.solretra.sdk.internal.model.SignalSample
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Scans Wi-Fi every [timeoutInterval] ms; each scan is followed by a Bluetooth LE scan and a
 * fingerprint. A scan the platform refuses gives the cached results, with no scan times.
 */
internal class WifiScanner(private val client: Client) {

    var timeoutInterval: Long = client.scanInterval

    var scanDisposable: Disposable? = null

    /** Only a started client scans: [Client.start] sets this, [stopScanning] clears it. */
    @Volatile
    var started = false

    /** Replaces the running scan loop, if any; starts none unless the client was started. */
    @Synchronized
    fun startScanning() {
        scanDisposable?.dispose()
        if (!started) return
        scanDisposable = Observable.interval(0, timeoutInterval, TimeUnit.MILLISECONDS)
            .concatMapSingle { scan() }
            .observeOn(Schedulers.io())
            .concatMapSingle { wrapper -> client.bluetoothScanner.scan().map { BluetoothSamplesHandler(client, wrapper) to it } }
            .subscribe({ (handler, samples) -> handler(samples) }, {
                client.logError("Fingerprint collecting failed: ${it.localizedMessage}")
                client.report(DeviceError(DeviceError.Code.FINGERPRINTS_COLLECTING, it, "wifi"))
                client.endCycle()
            })
    }

    @Synchronized
    fun stopScanning() {
        started = false
        scanDisposable?.dispose()
    }

    fun scan(): Single<ScanResultsWrapper> {
        val context = client.context.applicationContext
        val wifiManager = wifiManager()
        return Single.create<ScanResultsWrapper> { emitter ->
            val startTime = System.currentTimeMillis()
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(receiverContext: Context, intent: Intent) {
                    emitter.onSuccess(ScanResultsWrapper(cachedResults().results, startTime, System.currentTimeMillis()))
                }
            }
            context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            emitter.setCancellable { context.unregisterReceiver(receiver) }
            @Suppress("DEPRECATION")
            if (!wifiManager.startScan()) {
                emitter.onSuccess(cachedResults())
            }
        }
    }

    /**
     * The results of the last scan, with no scan times.
     */
    fun cachedResults(): ScanResultsWrapper =
        ScanResultsWrapper(wifiManager().scanResults.orEmpty().map { SignalSample(it.BSSID, it.SSID, it.level, it.frequency) })

    private fun wifiManager() = client.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
}
