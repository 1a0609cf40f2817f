package co.solretra.sdk.util

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.PersistableBundle
import android.os.Process
import co.solretra.sdk.ClientJob
import co.solretra.sdk.Configuration
import java.util.concurrent.TimeUnit

/**
 * Schedules the periodic fingerprint collection job; its id 7000 is the one
 * userDisallowedDataCollection cancels.
 */
class ClientJobScheduler {

    fun schedule(context: Context, configuration: Configuration) {
        val bundle = PersistableBundle()
        bundle.putPersistableBundle("configuration_key", configuration.toPersistableBundle())
        val jobInfo = JobInfo.Builder(CLIENT_JOB_ID, ComponentName(context, ClientJob::class.java))
            .setExtras(bundle)
            .setPeriodic(TimeUnit.MINUTES.toMillis(15))
        // A persisted job needs RECEIVE_BOOT_COMPLETED, and scheduling one without it throws.
        // Without the permission, the job does not survive a reboot.
        persistIfBootPermitted(context, jobInfo)
        // Scheduling with an existing id replaces that job, so calling again updates the
        // configuration extras.
        getJobScheduler(context).schedule(jobInfo.build())
    }

    fun persistIfBootPermitted(context: Context, jobInfo: JobInfo.Builder) {
        if (context.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            jobInfo.setPersisted(true)
        }
    }

    fun getJobScheduler(context: Context): JobScheduler =
        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    companion object {
        const val CLIENT_JOB_ID = 7000
    }
}
