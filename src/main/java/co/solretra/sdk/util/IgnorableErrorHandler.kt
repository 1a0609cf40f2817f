package co.solretra.sdk.util

import io.reactivex.functions.Consumer

/**
 * RxJava's global error handler: errors that no subscriber can receive any more are logged and
 * ignored instead of crashing the host app.
 */
class IgnorableErrorHandler private constructor() : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        // Written only while debug logs are on, because it goes through Logger.loge.
        Logger.loge("SolretraSDK", "Ignored undeliverable error: ${error.localizedMessage}")
    }

    companion object {
        val instance = IgnorableErrorHandler()
    }
}
