package co.solretra.sdk

import android.content.Context
import android.os.Looper
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf

/** Runs [block] off the main thread (Room refuses the main thread) and returns its result. */
fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

/** Retries [assertion], idling the main looper in between, until it passes or 10 s have gone. */
fun eventually(assertion: () -> Unit) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        try {
            return assertion()
        } catch (error: Throwable) {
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
