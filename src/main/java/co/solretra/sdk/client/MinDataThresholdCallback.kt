/*
 * Passes true to the callback when the count reaches minimumDataToSend; with a minimum of 5, a
 * count of 5 gives true and 4 gives false.
 */
package co.solretra.sdk.client

internal class MinDataThresholdCallback(private val owner: Client, private val callback: (Boolean) -> Unit): (Int) -> Unit {
    override fun invoke(numberToSend: Int) {
        callback(numberToSend >= owner.configuration.minimumDataToSend)
    }
}
