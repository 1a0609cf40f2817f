/*
 * Error consumer for the asynchronous device-error write; it logs the failure's localized message
 * under the SolretraSDK tag.
 */
package co.solretra.sdk.client

import co.solretra.sdk.util.Logger
import io.reactivex.functions.Consumer

internal object ErrorAddedFailureLogger: Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.loge("SolretraSDK", "An exception occurred while adding new DeviceError: ${error.localizedMessage}")
    }
}
