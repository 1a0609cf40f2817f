/*
 * Copies Build.MODEL into the diagnostics report's deviceModel when its key is in the
 * data-to-collect set.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DiagnosticInformation

internal class SetInfoModelAction(private val information: DiagnosticInformation): () -> Unit {
    override fun invoke() {
        information.deviceModel = Build.MODEL
    }
}
