/*
 * Rx consumer that passes each received count straight to the given callback.
 */
package co.solretra.sdk.database

import io.reactivex.functions.Consumer

internal class CountConsumer(private val callback: (Int) -> Unit) : Consumer<Int> {

    override fun accept(count: Int) {
        callback(count)
    }
}
