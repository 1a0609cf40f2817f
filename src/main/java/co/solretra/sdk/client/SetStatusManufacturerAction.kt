/*
 * Copies Build.MANUFACTURER into the device status's deviceManufacturer field, overwriting any
 * earlier value.
 */
package co.solretra.sdk.client

import android.os.Build
import co.solretra.sdk.internal.model.DeviceStatus

internal class SetStatusManufacturerAction(private val status: DeviceStatus): () -> Unit {
    override fun invoke() {
        status.deviceManufacturer = Build.MANUFACTURER
    }
}
