/*
 * Stores the API level from Build.VERSION.SDK_INT as a decimal string in the diagnostics report's
 * androidSdkVersion field.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DiagnosticInformation

internal class SetInfoSdkVersionAction(private val information: DiagnosticInformation): () -> Unit {
    override fun invoke() {
        information.androidSdkVersion = Build.VERSION.SDK_INT.toString()
    }
}
