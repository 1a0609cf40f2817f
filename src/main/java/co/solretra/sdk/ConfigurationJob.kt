/*
 * Runs as a periodic JobScheduler job that refreshes the SDK's remote configuration and then
 * uploads device status and diagnostics. onStartJob reads the Configuration from the job
 * parameters and builds one Rx chain. In that chain fetchConfiguration emits whether the
 * configuration changed, a true value reschedules the client job, and then sendDeviceStatus and
 * sendDiagnostics run in turn. Each step is gated by its own ThrottleTimer key, all sharing the
 * configuration's refresh interval, and a timer is advanced only after its request succeeds. The
 * live subscription is kept in disposable so onStopJob and onDestroy can cancel it.
 */
package co.solretra.sdk

import android.annotation.SuppressLint
import android.app.job.JobParameters
import co.solretra.sdk.SolretraSDK.LOG_TAG
import co.solretra.sdk.client.ConfigurableJobService
import co.solretra.sdk.client.ConfigurationClient
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.client.DeviceStatusUploader
import co.solretra.sdk.device.DeviceInfoCollector
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.util.ClientJobScheduler
import co.solretra.sdk.util.IgnorableErrorHandler
import co.solretra.sdk.util.Logger
import co.solretra.sdk.util.SdkPreferences
import co.solretra.sdk.util.ThrottleTimer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

/**
 * Suppresses API-level lint; every entry point in SolretraSDK returns early below API 21, so the
 * job is only scheduled on devices that have JobScheduler.
 */
@SuppressLint("NewApi")
class ConfigurationJob : ConfigurableJobService() {

    /**
     * Stays null until onStartJob subscribes, and is reset to null once disposed.
     */
    var disposable: Disposable? = null

    override fun onStartJob(params: JobParameters?): Boolean {
        // Installs a global RxJava error handler only when none is set; setErrorHandler throws
        // IllegalStateException once plugins are locked, so that case is only logged and the job
        // carries on.
        if (RxJavaPlugins.getErrorHandler() == null) {
            Logger.info(LOG_TAG, "RxJava error handler was not found and will be set by SolretraSDK")
            try {
                RxJavaPlugins.setErrorHandler(IgnorableErrorHandler.instance)
            } catch (exception: IllegalStateException) {
                Logger.error(LOG_TAG, "Unable to set RxJava error handler: Rx plugins are locked")
            }
        }

        try {
            Logger.info(LOG_TAG, "Starting Solretra SDK configuration job")
            // Without a readable configuration the job returns false, which tells JobScheduler no
            // work is pending, so jobFinished is never needed for this run.
            val configuration = loadConfiguration(params) ?: run {
                Logger.info(LOG_TAG, "Unable to read configuration")
                return false
            }

            DeviceInfoCollector(applicationContext).readImei()

            // sendDiagnostics(configuration) is evaluated while the chain is being built, so its
            // consent and limiter checks happen before the fetch completes; sendDeviceStatus runs
            // inside flatMapCompletable and is checked only after the fetch emits.
            disposable = fetchConfiguration(configuration)
                    .doOnSuccess {
                        // A true value means the refresh changed the configuration, so the client
                        // job is rescheduled before device status is sent.
                        if (it) {
                            Logger.info(LOG_TAG, "Configuration was changed, restart client")
                            restartClient(this, params)
                        }
                    }
                    .flatMapCompletable {
                        sendDeviceStatus(this, configuration)
                    }
                    .andThen(
                            sendDiagnostics(configuration)
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        Logger.info(LOG_TAG, "Successfully completed configuration job")
                        // Success finishes without asking for a reschedule; the periodic schedule
                        // brings the next run.
                        jobFinished(params, false)
                    }, {
                        Logger.info(LOG_TAG, "There was an error during executing configuration flow: ${it.localizedMessage}")
                        // An error emitted by any step finishes the job with wantsReschedule set
                        // to true, so JobScheduler retries this run with its backoff.
                        jobFinished(params, true)
                    })
        } catch (exception: Exception) {
            // Exceptions thrown while assembling the chain land here; they are reported and the
            // job returns false, meaning no asynchronous work is pending.
            Logger.error(LOG_TAG, "An exception occurred during starting Solretra SDK configuration job: ${exception.localizedMessage}")
            DeviceDiagnosticsReporter(applicationContext)
                    .reportError(
                            DeviceError(DeviceError.Code.CONFIGURATION, exception, "configuration")
                    )

            return false
        }

        // True tells JobScheduler that work continues on the io scheduler, and the job stays alive
        // until a subscriber callback calls jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        try {
            Logger.info(LOG_TAG, "Stopping Solretra SDK configuration job")
            // Disposing stops the chain, so jobFinished is not called after the system has stopped
            // the job.
            disposable?.dispose()
            disposable = null
        } catch (exception: Exception) {
            Logger.error(LOG_TAG, "An exception occurred during stopping Solretra SDK configuration job: ${exception.localizedMessage}")
            DeviceDiagnosticsReporter(applicationContext)
                    .reportError(
                            DeviceError(DeviceError.Code.SERVICE, exception, "configuration stop")
                    )
        }
        // False asks JobScheduler not to reschedule the stopped run.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            Logger.info(LOG_TAG, "Destroying Solretra SDK configuration job")
            // Disposes again for the case where the service is destroyed without onStopJob;
            // disposing an already disposed subscription is a no-op.
            disposable?.dispose()
            disposable = null
        } catch (exception: Exception) {
            Logger.error(LOG_TAG, "An exception occurred during destroying Solretra SDK configuration job: ${exception.localizedMessage}")
            DeviceDiagnosticsReporter(applicationContext)
                    .reportError(
                            DeviceError(DeviceError.Code.SERVICE, exception, "configuration destroyed")
                    )
        }
    }

    /**
     * Returns the server's verdict on whether the configuration changed, or Single.just(false)
     * when the limiter has not expired or building the request throws, so the later steps still
     * run in those cases.
     */
    fun fetchConfiguration(configuration: Configuration): Single<Boolean> {
        Logger.info(LOG_TAG, "Creating download configuration task")
        try {
            val limiter = createRequestLimiter("last_configuration_time_key", configuration)
            if (limiter.isExpired) {
                return ConfigurationClient(applicationContext)
                        .refreshConfiguration(configuration.apiAuthKey)
                        .doOnSuccess {
                            // The timer moves only after a successful response, so a failed
                            // refresh is tried again on the next run regardless of the interval.
                            limiter.updateLimiterTime()
                        }
            }
            Logger.info(LOG_TAG, "Configuration request was handled by limiter")
        } catch (exception: Exception) {
            Logger.error(LOG_TAG, "Configuration exception: ${exception.localizedMessage}")
            DeviceDiagnosticsReporter(applicationContext)
                    .reportError(
                            DeviceError(DeviceError.Code.CONFIGURATION, exception, "http")
                    )
        }
        return Single.just(false)
    }

    /**
     * Completes at once when uploads are not allowed, the limiter has not expired or setup throws;
     * otherwise it returns the upload itself, whose errors reach onStartJob's error callback.
     */
    fun sendDiagnostics(configuration: Configuration): Completable {
        Logger.info(LOG_TAG, "Creating send diagnostics informations task")
        try {
            if (isUploadAllowed()) {
                val limiter = createRequestLimiter("diagnostics_information_time_key", configuration)
                if (limiter.isExpired) {
                    return DeviceDiagnosticsReporter(applicationContext)
                            .sendDiagnostics(configuration.apiAuthKey)
                            .doOnComplete {
                                limiter.updateLimiterTime()
                            }
                }
                Logger.info(LOG_TAG, "Device diagnostics was handled by limiter")
            } else {
                Logger.info(LOG_TAG, "Device diagnostics upload is not permitted")
            }
        } catch (exception: Exception) {
            Logger.error(LOG_TAG, "Device diagnostics client exception: ${exception.localizedMessage}")
            DeviceDiagnosticsReporter(applicationContext)
                    .reportError(
                            DeviceError(DeviceError.Code.DEVICE_DIAGNOSTICS, exception, "http")
                    )
        }
        return Completable.complete()
    }

    /**
     * Each key keeps its own timestamp but all use configurationRefreshInterval, so configuration,
     * status and diagnostics throttle independently at the same period.
     */
    fun createRequestLimiter(key: String, configuration: Configuration): ThrottleTimer {
        return ThrottleTimer(applicationContext, configuration.configurationRefreshInterval, key)
    }

    /**
     * Both the SDK-enabled flag and the user's data-collection consent must be true;
     * userDisallowedDataCollection clears the consent, which makes the status and diagnostics
     * steps complete without sending.
     */
    fun isUploadAllowed(): Boolean {
        val isSdkEnabled = SdkPreferences.isSdkEnabled(applicationContext)
        val isCollectionAllowed = SdkPreferences.isDataCollectionAllowed(applicationContext)

        return isSdkEnabled && isCollectionAllowed
    }

    companion object {

        /**
         * Does nothing when the parameters hold no readable configuration.
         */
        fun restartClient(job: ConfigurationJob, parameters: JobParameters?) {
            job.loadConfiguration(parameters)?.let {
                val clientJobScheduler = ClientJobScheduler()
                clientJobScheduler.schedule(job.applicationContext, it)
            }
        }

        /**
         * Uses the same gating as sendDiagnostics under its own limiter key, but takes the job
         * explicitly because it lives in the companion.
         */
        fun sendDeviceStatus(
            job: ConfigurationJob,
            configuration: Configuration
        ): Completable {
            Logger.info(LOG_TAG, "Creating send device status task")
            try {
                if (job.isUploadAllowed()) {
                    val limiter = job.createRequestLimiter("device_status_time_key", configuration)
                    if (limiter.isExpired) {
                        return DeviceStatusUploader(job.applicationContext)
                                .sendDeviceStatus(configuration.apiAuthKey)
                                .doOnComplete {
                                    limiter.updateLimiterTime()
                                }
                    }

                    Logger.info(LOG_TAG, "Device status was handled by limiter")
                } else {
                    Logger.info(LOG_TAG, "Device status upload is not permitted")
                }
            } catch (exception: Exception) {
                Logger.error(LOG_TAG, "Device status client exception: ${exception.localizedMessage}")
                DeviceDiagnosticsReporter(job.applicationContext)
                        .reportError(
                                DeviceError(DeviceError.Code.DEVICE_STATUS, exception, "http")
                        )
            }
            return Completable.complete()
        }
    }
}
