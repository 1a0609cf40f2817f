package co.solretra.sdk.client

import android.content.Context
import co.solretra.sdk.Configuration
import co.solretra.sdk.database.CompletionAction
import co.solretra.sdk.database.DeleteGeofenceEventsByIds
import co.solretra.sdk.database.DeleteFingerprintsByIds
import co.solretra.sdk.database.ErrorLogger
import co.solretra.sdk.database.FingerprintBatchQuery
import co.solretra.sdk.database.FingerprintRepository
import co.solretra.sdk.database.FingerprintUpsert
import co.solretra.sdk.database.FingerprintCountCallable
import co.solretra.sdk.database.CountConsumer
import co.solretra.sdk.database.LatestUploadTimeSource
import co.solretra.sdk.database.LongResultConsumer
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.location2.HmsFusedLocationProvider
import co.solretra.sdk.network.SolretraService
import co.solretra.sdk.util.Logger
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Collects fingerprints: every scan interval a Wi-Fi scan, then a Bluetooth LE scan, then a
 * fingerprint with the last location, saved and uploaded once enough are stored.
 */
internal class Client(val context: Context, val configuration: Configuration) {

    val repository = FingerprintRepository(context, false)
    val fingerprintBuilder = FingerprintBuilder(this)
    val locationProvider = HmsFusedLocationProvider(this)
    val scanner = WifiScanner(this)
    val bluetoothScanner = BluetoothScanner(this)
    val disposables = CompositeDisposable()

    /** While set, the next fingerprint is written into this stored row instead of a new one. */
    @Volatile
    var fingerprintId: Int? = null

    /** Called when a cycle (scan, save, upload) is over. */
    var onCycleEnd: (() -> Unit)? = null

    val scanInterval: Long
        get() = if (SdkPreferences.getMigratedPreferences(context).getBoolean("is_fast_wifi_scan_key", false))
            configuration.wifiFastScanInterval else configuration.wifiSlowScanInterval

    fun start() {
        // Scanning starts first, so that an area check that switches the interval replaces it.
        scanner.started = true
        scanner.startScanning()
        locationProvider.requestLastLocation()
    }

    fun stop() {
        scanner.stopScanning()
        bluetoothScanner.stop()
        disposables.clear()
    }

    fun saveFingerprint(fingerprint: LocalFingerprint, action: () -> Unit) {
        val id = fingerprintId
        if (id == null) {
            repository.saveFingerprint(fingerprint, ::endCycle) { action() }
            return
        }
        disposables.add(Single
            .fromCallable { repository.withDatabase(FingerprintUpsert(id, repository.converter.toFingerprintDto(fingerprint))) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                fingerprintId = null
                action()
            }, {
                logError("Unable to update fingerprint: ${it.localizedMessage}")
                report(DeviceError(DeviceError.Code.FINGERPRINT_UPDATER, it, "fingerprint update"))
                endCycle()
            }))
    }

    /**
     * Uploads when enough fingerprints are stored; for fresh results also when the newest real-time
     * sample is recent enough.
     */
    fun scheduleUpload(freshResults: Boolean) {
        disposables.add(Single
            .fromCallable(FingerprintCountCallable(repository))
            .subscribeOn(Schedulers.io())
            .doOnError { endCycle() }
            .subscribe(CountConsumer(MinDataThresholdCallback(this) { enough ->
                when {
                    enough -> upload()
                    freshResults -> checkRealTimeUpload()
                    else -> endCycle()
                }
            }), ErrorLogger.INSTANCE))
    }

    private fun checkRealTimeUpload() {
        val check = RealTimeUploadCheck(this) { recent -> if (recent) upload() else endCycle() }
        disposables.add(Maybe
            .create(LatestUploadTimeSource(repository, true))
            .subscribeOn(Schedulers.io())
            .doOnError { endCycle() }
            .subscribe(LongResultConsumer(check), ErrorLogger.INSTANCE, CompletionAction(check)))
    }

    private fun upload() {
        val url = SdkPreferences.getUploadUrl(context) ?: return endCycle()
        disposables.add(Completable
            .fromAction {
                // One upload at a time, so that no batch is read, and sent, twice.
                synchronized(UPLOAD_LOCK) {
                    val batch = repository.withDatabase(FingerprintBatchQuery(repository, configuration.maximumDataToCache))
                    if (batch.isNotEmpty()) {
                        SolretraService.factory(configuration.apiAuthKey, url).postFingerprints(batch.map { it.fingerprint }).blockingAwait()
                        repository.withDatabase(DeleteFingerprintsByIds(batch.map { it.localId }))
                        repository.withDatabase(DeleteGeofenceEventsByIds(batch.mapNotNull { it.geofenceEventId }.toLongArray()))
                        logInfo("Uploaded ${batch.size} fingerprints")
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ endCycle() }, {
                logError("Unable to upload fingerprints: ${it.localizedMessage}")
                report(DeviceError(DeviceError.Code.DATA_UPLOAD, it, "http"))
                endCycle()
            }))
    }

    fun endCycle() {
        onCycleEnd?.invoke()
    }

    fun report(error: DeviceError) {
        DeviceDiagnosticsReporter(context).reportError(error)
    }

    fun logInfo(message: String) = Logger.info(LOG_TAG, message)

    fun logError(message: String) = Logger.error(LOG_TAG, message)

    fun log(message: String) = Logger.log(LOG_TAG, message)

    companion object {
        const val LOG_TAG = "SolretraSDK"
        private val UPLOAD_LOCK = Any()
    }
}
