/*
 * Copies Build.VERSION.RELEASE into the diagnostics report's androidVersion when sendDiagnostics
 * finds androidVersion in its set.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DiagnosticInformation

internal class SetInfoAndroidVersionAction(private val information: DiagnosticInformation): () -> Unit {
    override fun invoke() {
        information.androidVersion = Build.VERSION.RELEASE
    }
}
