/*
 * Stores the API level from Build.VERSION.SDK_INT as a decimal string in the device status's
 * androidSdkVersion.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DeviceStatus

internal class SetStatusSdkVersionAction(private val status: DeviceStatus): () -> Unit {
    override fun invoke() {
        status.androidSdkVersion = Build.VERSION.SDK_INT.toString()
    }
}
