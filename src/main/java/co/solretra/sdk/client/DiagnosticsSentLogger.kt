/*
 * Completion action that writes a debug log line once a device diagnostics upload finishes.
 */
package co.solretra.sdk.client

import co.solretra.sdk.util.Logger
import io.reactivex.functions.Action

internal object DiagnosticsSentLogger: Action {
    override fun run() {
        Logger.logd("SolretraSDK", "Device diagnostics sent successfully")
    }
}
