/*
 * Reports a failed in-area check by writing the error's localized message to the owning Client's
 * error log.
 */
package co.solretra.sdk.client

import io.reactivex.functions.Consumer

internal class AreaCheckErrorConsumer(private val owner: Client): Consumer<Throwable> {
    override fun accept(error: Throwable) {
        owner.logError("Error occurred while checking is user is in area: ${error.localizedMessage}")
    }
}
