/*
 * Runs as a callback when a client job exceeds its time limit, cancelling the job's tasks and
 * finishing it, then reporting any failure as a device diagnostic.
 */
package co.solretra.sdk.job

import android.app.job.JobParameters
import co.solretra.sdk.ClientJob
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.util.Logger

internal class ClientJobTimeoutTask(private val job: ClientJob, private val parameters: JobParameters?) : () -> Unit {
    override fun invoke() {
        Logger.info("SolretraSDK", "Client Job exceeded timeout and will be destroyed")
        // Unlike ClientJobFinishTask, no continuous-scanning check guards this teardown, so the
        // job ends even while scanning is enabled.
        try {
            ClientJob.cancelJobTasks(job)
            job.jobFinished(parameters, false)
        } catch (e: Exception) {
            Logger.error("SolretraSDK", "An exception occurred during destroying Solretra SDK client job after timeout: ${e.localizedMessage}")
            DeviceDiagnosticsReporter(job.applicationContext).reportError(
                    DeviceError(
                            DeviceError.Code.SERVICE,
                            e,
                            "client destroy"
                    ))
        }
    }
}
