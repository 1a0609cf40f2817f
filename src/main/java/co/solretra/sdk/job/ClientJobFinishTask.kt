/*
 * Runs as a callback that ends a client job after its work is done, unless continuous scanning
 * keeps it alive. It cancels the job's tasks, tells the scheduler the job finished, and reports
 * any failure as a device diagnostic.
 */
package co.solretra.sdk.job

import android.app.job.JobParameters
import co.solretra.sdk.ClientJob
import co.solretra.sdk.client.Client
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.util.Logger
import co.solretra.sdk.util.SdkPreferences

internal class ClientJobFinishTask(val host: Client, private val job: ClientJob, private val parameters: JobParameters?) : () -> Unit {
    override fun invoke() {
        // the job is only finished when continuous scanning is disabled
        if (!SdkPreferences.isContinuousScanningEnabled(host.context)) {
            try {
                ClientJob.cancelJobTasks(job)
                // Passing false tells the scheduler not to reschedule this job.
                job.jobFinished(parameters, false)
            } catch (e: Exception) {
                // Failures are logged and reported, never rethrown from the callback.
                Logger.error("SolretraSDK", "An exception occurred during destroying Solretra SDK client job after finishing its job: ${e.localizedMessage}")
                DeviceDiagnosticsReporter(job.applicationContext).reportError(
                        DeviceError(
                                DeviceError.Code.SERVICE,
                                e,
                                "client destroy"
                        ))
            }
        }
    }
}
