/*
 * Fills the device status's permissions with the permission states read through the uploader's
 * deviceInfo each time it runs.
 */
package co.solretra.sdk.client

import co.solretra.sdk.internal.model.DeviceStatus

internal class SetStatusPermissionsAction(private val uploader: DeviceStatusUploader, private val status: DeviceStatus): () -> Unit {
    override fun invoke() {
        status.permissions = uploader.deviceInfo.getPermissionStates()
    }
}
