/*
 * Stores the in-area result as the fast Wi-Fi scan flag in the migrated preferences, before the
 * owner's scanInterval is read. If that interval differs from the scanner's timeout, the running
 * scan is disposed, the timeout is replaced and scanning restarts.
 */
package co.solretra.sdk.client

import co.solretra.sdk.util.Logger
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.functions.Consumer

internal class InAreaResultConsumer(private val owner: Client): Consumer<Boolean> {
    override fun accept(result: Boolean) {
        SdkPreferences.getMigratedPreferences(owner.context).edit().putBoolean("is_fast_wifi_scan_key", result).apply()
        val scanInterval = owner.scanInterval
        val scanner = owner.scanner
        if (scanInterval != scanner.timeoutInterval) {
            Logger.logd("SolretraSDK", "Update scan timeout to: $scanInterval")
            scanner.scanDisposable?.dispose()
            scanner.timeoutInterval = scanInterval
            scanner.startScanning()
        }
        owner.log("User is in area: $result")
    }
}
