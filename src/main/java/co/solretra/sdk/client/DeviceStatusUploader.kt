package co.solretra.sdk.client

import android.content.Context
import co.solretra.sdk.device.DeviceInfoCollector
import co.solretra.sdk.internal.model.DeviceStatus
import co.solretra.sdk.network.SolretraService
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Posts the device status; the device fields are filled only for the keys in the data-to-collect
 * set.
 */
internal class DeviceStatusUploader(private val context: Context) {

    val deviceInfo = DeviceInfoCollector(context)

    fun sendDeviceStatus(apiKey: String): Completable = Single
        .fromCallable {
            val status = DeviceStatus(
                advertisingId = deviceInfo.advertisingId,
                hmsOaid = deviceInfo.hmsOaid,
                customUserId = SdkPreferences.getCustomUserId(context),
                imei = deviceInfo.imei,
                imei2 = deviceInfo.imei2,
                platform = "android",
                configurationVersion = SdkPreferences.getConfigurationVersion(context),
                sdkVersion = "1.9.0-gms-hms"
            )
            val dataToCollect = SdkPreferences.getDataToCollect(context) ?: emptySet()
            if ("deviceModel" in dataToCollect) SetStatusModelAction(status)()
            if ("deviceManufacturer" in dataToCollect) SetStatusManufacturerAction(status)()
            if ("androidSdkVersion" in dataToCollect) SetStatusSdkVersionAction(status)()
            if ("androidVersion" in dataToCollect) SetStatusAndroidVersionAction(status)()
            if ("permissions" in dataToCollect) SetStatusPermissionsAction(this, status)()
            status
        }
        .flatMapCompletable {
            val url = SdkPreferences.getUploadUrl(context) ?: throw IllegalStateException("Default upload url is null!")
            SolretraService.factory(apiKey, url).postDeviceStatus(it)
        }
        .subscribeOn(Schedulers.io())
}
