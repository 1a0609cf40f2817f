/*
 * Copies Build.MODEL into the device status's deviceModel field, overwriting any earlier value.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DeviceStatus

internal class SetStatusModelAction(private val status: DeviceStatus): () -> Unit {
    override fun invoke() {
        status.deviceModel = Build.MODEL
    }
}
