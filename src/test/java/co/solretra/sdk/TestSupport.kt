package co.solretra.sdk

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/** Runs [block] off the main thread (Room refuses the main thread) and returns its result. */
fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

/** Retries [assertion], idling the main looper in between, until it passes or 10 s have gone. */
fun eventually(assertion: () -> Unit) {
    // Deadline of 10 s; each retry waits 20 ms.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        try {
            // Returns on the first pass that does not throw.
            return assertion()
        } catch (error: Throwable) {
            // After the deadline the last failure is rethrown, so its message reaches the report.
            if (System.currentTimeMillis() > end) throw error
            Thread.sleep(20)
        }
    }
}

/** What a stored remote configuration and the user's consent leave in the preferences. */
fun enableSdk(context: Context, vararg dataToCollect: String, consent: Boolean = true) {
    SdkPreferences.setDataCollectionAllowed(context, consent)
    SdkPreferences.getMigratedPreferences(context).edit()
        .putBoolean(SdkPreferences.SDK_ENABLED_KEY, true)
        .putStringSet(SdkPreferences.DATA_TO_COLLECT_KEY, dataToCollect.toSet())
        .apply()
}

/** The parameters JobScheduler hands a job service for the pending job [job]. */
fun jobParameters(job: JobInfo) =
    JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null)

/**
 * Null when no job with this id is pending.
 */
fun pendingJob(context: Context, id: Int): JobInfo? =
    (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(id)

/** A backend played by [server]: the SDK's stored addresses point at it. */
fun pointSdkAt(context: Context, server: MockWebServer) {
    // Must run after SolretraSDK.init, which writes its own upload address.
    SdkPreferences.getMigratedPreferences(context).edit()
        .putString("default_upload_url", server.url("/").toString())
        .putString("default_configuration_url", server.url("/configuration").toString())
        .apply()
}

fun MockWebServer.answer(respond: (RecordedRequest) -> MockResponse) {
    // Replaces any earlier dispatcher; every request gets respond's answer.
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = respond(request)
    }
}
