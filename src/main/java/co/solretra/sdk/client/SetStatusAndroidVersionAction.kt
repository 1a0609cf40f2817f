/*
 * Copies the user-visible release string Build.VERSION.RELEASE into the device status's
 * androidVersion field.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DeviceStatus

internal class SetStatusAndroidVersionAction(private val status: DeviceStatus): () -> Unit {
    override fun invoke() {
        status.androidVersion = Build.VERSION.RELEASE
    }
}
