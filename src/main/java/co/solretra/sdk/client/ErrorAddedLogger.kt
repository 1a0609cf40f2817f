/*
 * Success consumer for the asynchronous device-error write; it ignores the Unit value and logs a
 * debug line.
 */
package co.solretra.sdk.client

import co.solretra.sdk.util.Logger
import io.reactivex.functions.Consumer

internal object ErrorAddedLogger: Consumer<Unit> {
    override fun accept(t: Unit) {
        Logger.logd("SolretraSDK", "New error added")
    }
}
