package co.solretra.sdk

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.os.Handler
import android.os.Looper
import co.solretra.sdk.SolretraSDK.LOG_TAG
import co.solretra.sdk.client.Client
import co.solretra.sdk.client.ConfigurableJobService
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.job.ClientJobFinishTask
import co.solretra.sdk.job.ClientJobTimeoutTask
import co.solretra.sdk.util.Logger
import co.solretra.sdk.util.SdkPreferences
import java.util.concurrent.TimeUnit

/**
 * Collects and uploads fingerprints while it runs: one cycle, or until the timeout when continuous
 * scanning is on. Nothing runs without the SDK enabled and the user's consent.
 */
@SuppressLint("NewApi")
class ClientJob : ConfigurableJobService() {

    private val handler = Handler(Looper.getMainLooper())

    internal var client: Client? = null

    override fun onStartJob(params: JobParameters?): Boolean {
        if (!SdkPreferences.isCollectionPermitted(applicationContext)) {
            Logger.info(LOG_TAG, "Client job skipped: SDK disabled or data collection not allowed")
            return false
        }
        try {
            val configuration = loadConfiguration(params) ?: return false
            Logger.info(LOG_TAG, "Starting Solretra SDK client job")
            val client = Client(applicationContext, configuration)
            this.client = client
            val finishTask = ClientJobFinishTask(client, this, params)
            client.onCycleEnd = { handler.post { finishTask() } }
            val timeoutTask = ClientJobTimeoutTask(this, params)
            handler.postDelayed({ timeoutTask() }, TIMEOUT)
            client.start()
            return true
        } catch (exception: Exception) {
            Logger.error(LOG_TAG, "An exception occurred during starting Solretra SDK client job: ${exception.localizedMessage}")
            cancelJobTasks(this)
            DeviceDiagnosticsReporter(applicationContext).reportError(DeviceError(DeviceError.Code.SERVICE, exception, "client start"))
            return false
        }
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger.info(LOG_TAG, "Stopping Solretra SDK client job")
        cancelJobTasks(this)
        return false
    }

    companion object {
        /** JobScheduler stops a job after ten minutes; the client ends before that. */
        val TIMEOUT = TimeUnit.MINUTES.toMillis(9)

        /**
         * Stops the finish and timeout tasks and the client.
         */
        fun cancelJobTasks(job: ClientJob) {
            job.handler.removeCallbacksAndMessages(null)
            job.client?.stop()
            job.client = null
        }
    }
}
