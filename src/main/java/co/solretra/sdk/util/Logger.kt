package co.solretra.sdk.util

import android.util.Log
import co.solretra.sdk.Configuration

/**
 * SDK log: info and error always go to android.util.Log, the debug ones (log, logd, loge) only
 * while the configuration has debug logs on.
 */
object Logger {

    /**
     * Null until set; with no configuration, log, logd and loge write nothing.
     */
    @JvmField
    var configuration: Configuration? = null

    private val debugLogsOn: Boolean
        get() = configuration?.debugLogsOn == true

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun log(tag: String, message: String) {
        if (debugLogsOn) Log.i(tag, message)
    }

    fun logd(tag: String, message: String) {
        if (debugLogsOn) Log.d(tag, message)
    }

    fun loge(tag: String, message: String) {
        if (debugLogsOn) Log.e(tag, message)
    }
}
