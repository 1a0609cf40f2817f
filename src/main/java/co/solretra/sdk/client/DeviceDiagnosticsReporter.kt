/*
 * Records SDK errors in a local store and uploads them as a diagnostics report. reportError can
 * broadcast the error locally when debug logs are on, then writes it to the store on the io
 * scheduler. sendDiagnostics prunes stale rows, reads recent errors, attaches the device fields
 * allowed by the data-to-collect set, posts the report and clears the store once the upload
 * completes. Both paths do nothing unless the SDK is enabled, data collection is allowed and the
 * data-to-collect set includes deviceDiagnostics. The store, the device info collector and the
 * JSON mapper are built lazily from the context.
 */
package co.solretra.sdk.client

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.solretra.sdk.Configuration
import co.solretra.sdk.database.DeleteAllErrors
import co.solretra.sdk.database.DeleteStaleErrors
import co.solretra.sdk.database.RecentErrorsQuery
import co.solretra.sdk.database.FingerprintRepository
import co.solretra.sdk.database.RecordDeviceError
import co.solretra.sdk.device.DeviceInfoCollector
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.model.DiagnosticInformation
import co.solretra.sdk.network.SolretraService
import co.solretra.sdk.util.Logger
import co.solretra.sdk.util.SdkPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class DeviceDiagnosticsReporter(val context: Context) {

    /**
     * The store is built on first use, so inMemory must be set before errorStore is first
     * touched; later changes are not seen.
     */
    val errorStore: FingerprintRepository by lazy {
        FingerprintRepository(context, inMemory)
    }
    /**
     * Built on first use, only inside sendDiagnostics, to read the advertising ids.
     */
    private val deviceInfo: DeviceInfoCollector by lazy {
        DeviceInfoCollector(context)
    }
    var inMemory = false
    /**
     * Used only to serialize error properties for the debug broadcast, so it is created only when
     * that path runs.
     */
    private val objectMapper: ObjectMapper by lazy(ObjectMapperFactory)

    fun reportError(deviceError: DeviceError) {
        if (!isDiagnosticsEnabled()) return
        // The local broadcast carries the error's properties as JSON, its timestamp and its code.
        // A serialization or send failure is only logged and does not stop the error from being
        // stored.
        if (Logger.configuration?.debugLogsOn == true) {
            try {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("co.solretra.sdk.action_new_error").apply {
                    putExtra("properties_key", objectMapper.writeValueAsString(deviceError.properties))
                    putExtra("timestamp_key", deviceError.timestamp)
                    putExtra("code_key", deviceError.code)
                })
            } catch (exc: Exception) {
                Logger.loge("Devide error broadcast", exc.message ?: "Unknown")
            }
        }
        // Set before the write, so each stored error carries the custom user id current at report
        // time.
        deviceError.customUserId = SdkPreferences.getCustomUserId(context)
        // Fire-and-forget: the write runs in a store transaction on the io scheduler, and its
        // outcome is only logged by the two logger objects.
        Observable
                .fromCallable { errorStore.transaction(RecordDeviceError(errorStore, deviceError)) }
                .subscribeOn(Schedulers.io())
                .subscribe (ErrorAddedLogger, ErrorAddedFailureLogger)
    }

    fun isDiagnosticsEnabled(): Boolean {
        val sdkEnabled = SdkPreferences.isSdkEnabled(context)
        val isDataCollectionAllowed = SdkPreferences.isDataCollectionAllowed(context)
        return sdkEnabled && isDataCollectionAllowed &&
                (SdkPreferences.getDataToCollect(context)?.contains("deviceDiagnostics") ?: false)
    }

    /**
     * Returns an already-complete Completable when diagnostics are disabled; otherwise nothing
     * runs until the caller subscribes.
     */
    fun sendDiagnostics(apiKey: String): Completable {
        if (!isDiagnosticsEnabled()) return Completable.complete()
        return Single
                .fromCallable {
                    val config = SdkPreferences.getConfiguration(context)
                    val advertisingId = deviceInfo.advertisingId
                    val oaId = deviceInfo.hmsOaid
                    val dataToCollectList = SdkPreferences.getDataToCollect(context)
                    // Stale errors are deleted before the query, so they cannot enter the report.
                    // The query's limit is maximumDataToCache, or the default when no
                    // configuration is stored.
                    errorStore.withDatabase(DeleteStaleErrors)
                    val errors = errorStore.transaction(RecentErrorsQuery(errorStore, config?.maximumDataToCache ?: Configuration.DEFAULT_MAXIMUM_DATA_TO_CACHE))
                    // third argument is the SDK version name
                    val information = DiagnosticInformation(
                        advertisingId,
                        oaId,
                        "1.9.0-gms-hms",
                        errors = errors
                    )
                    // Each device field is filled only when its key is in the data-to-collect set;
                    // a null set leaves all four unset.
                    dataToCollectList.runIfInSet("deviceModel", SetInfoModelAction(information))
                    dataToCollectList.runIfInSet("deviceManufacturer", SetInfoManufacturerAction(information))
                    dataToCollectList.runIfInSet("androidSdkVersion", SetInfoSdkVersionAction(information))
                    dataToCollectList.runIfInSet("androidVersion", SetInfoAndroidVersionAction(information))
                    information
                }
                .filter(NonEmptyErrorsPredicate)
                .flatMapCompletable {
                    // Reached only when the report has errors. A missing upload URL throws here,
                    // which fails the Completable and triggers doOnError.
                    val url = SdkPreferences.getUploadUrl(context) ?: throw IllegalStateException("Default upload url is null!")
                    SolretraService.factory(apiKey, url).postDeviceErrors(it)
                }
                .doOnComplete {
                    // An empty report makes the filtered Maybe complete empty, and
                    // flatMapCompletable then completes as well, so this clearing step also runs
                    // when nothing was posted.
                    Logger.logd("SolretraSDK", "Deleting all errors")
                    errorStore.withDatabase(DeleteAllErrors)
                }
                .doOnComplete(DiagnosticsSentLogger)
                .doOnError {
                    Logger.loge("SolretraSDK", "Error occurred while sending device diagnostics: ${it.localizedMessage}")
                    // The upload failure is stored through a new reporter instance as a
                    // DEVICE_DIAGNOSTICS error tagged http. The error still propagates to the
                    // subscriber.
                    DeviceDiagnosticsReporter(context).reportError(DeviceError(DeviceError.Code.DEVICE_DIAGNOSTICS, it, "http"))
                }
    }

    /**
     * A null set or a missing key skips the action.
     */
    fun Set<String>?.runIfInSet(key: String, action: () -> Unit) {
        if (this?.contains(key) == true) action()
    }
}
