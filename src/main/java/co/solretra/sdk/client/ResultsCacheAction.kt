/*
 * Schedules an upload through the handler's owner, passing true only when the scan results were
 * not served from cache.
 */
package co.solretra.sdk.client

internal class ResultsCacheAction(private val handler: BluetoothSamplesHandler): () -> Unit {
    override fun invoke() {
        handler.owner.scheduleUpload(!handler.wrapper.areResultsFromCache)
    }
}
