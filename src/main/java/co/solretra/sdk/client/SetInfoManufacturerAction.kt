/*
 * Copies Build.MANUFACTURER into the diagnostics report's deviceManufacturer when its key is in
 * the data-to-collect set.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DiagnosticInformation

internal class SetInfoManufacturerAction(private val information: DiagnosticInformation): () -> Unit {
    override fun invoke() {
        information.deviceManufacturer = Build.MANUFACTURER
    }
}
