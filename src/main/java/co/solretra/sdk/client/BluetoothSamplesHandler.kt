/*
 * Turns a finished Bluetooth scan into a saved fingerprint. It builds the fingerprint from the
 * wrapped scan results and adds the Bluetooth samples and a formatted timestamp only when samples
 * exist. It then saves the fingerprint through the owning Client with a ResultsCacheAction, which
 * schedules the upload afterwards.
 */
package co.solretra.sdk.client

import co.solretra.sdk.internal.model.BluetoothScanSample
import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.internal.model.ScanResultsWrapper
import co.solretra.sdk.util.DateFormats
import java.util.Date

internal class BluetoothSamplesHandler(val owner: Client, val wrapper: ScanResultsWrapper): (List<BluetoothScanSample>) -> Unit {
    override fun invoke(bluetoothScanSamples: List<BluetoothScanSample>) {
        val fingerprint = if (bluetoothScanSamples.isEmpty()) {
            owner.fingerprintBuilder.createFingerprint(wrapper)
        } else {
            val now = DateFormats.dateFormat.format(Date())
            owner.fingerprintBuilder.createFingerprint(wrapper, bluetoothScanSamples, now)
        }
        owner.saveFingerprint(LocalFingerprint(fingerprint), ResultsCacheAction(this))
    }
}
