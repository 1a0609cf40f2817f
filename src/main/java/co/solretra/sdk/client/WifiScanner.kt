package co.solretra.sdk.client

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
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

    fun startScanning() {
        scanDisposable = Observable.interval(0, timeoutInterval, TimeUnit.MILLISECONDS)
            .concatMapSingle { scan() }
            .observeOn(Schedulers.io())
            .concatMapSingle { wrapper -> client.bluetoothScanner.scan().map { BluetoothSamplesHandler(client, wrapper) to it } }
            .subscribe({ (handler, samples) -> handler(samples) }, {
                client.logError("Fingerprint collecting failed: ${it.localizedMessage}")
                client.report(DeviceError(DeviceError.Code.FINGERPRINTS_COLLECTING, it, "wifi"))
            })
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
            val filter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
            emitter.setCancellable { context.unregisterReceiver(receiver) }
            @Suppress("DEPRECATION")
            if (!wifiManager.startScan()) {
                emitter.onSuccess(cachedResults())
            }
        }.timeout(SCAN_TIMEOUT, TimeUnit.MILLISECONDS, Single.fromCallable { cachedResults() })
    }

    /**
     * The results of the last scan, with no scan times.
     */
    fun cachedResults(): ScanResultsWrapper =
        ScanResultsWrapper(wifiManager().scanResults.orEmpty().map { SignalSample(it.BSSID, it.SSID, it.level, it.frequency) })

    private fun wifiManager() = client.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    companion object {
        /** A started scan whose results do not arrive in this time falls back to the cache. */
        val SCAN_TIMEOUT = TimeUnit.SECONDS.toMillis(30)
    }
}
