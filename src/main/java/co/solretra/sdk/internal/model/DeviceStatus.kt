/*
 * Holds a mutable snapshot of device identity and environment: advertising id and OAID, two IMEIs,
 * platform, configuration and SDK versions, model, manufacturer, Android versions and a
 * string-to-string permissions map, each defaulting to null.
 */
package co.solretra.sdk.internal.model

internal class DeviceStatus(
    var advertisingId: String? = null,
    var hmsOaid: String? = null,
    var customUserId: String? = null,
    var imei: String? = null,
    var imei2: String? = null,
    var platform: String? = null,
    var configurationVersion: Int? = null,
    var sdkVersion: String? = null,
    var deviceModel: String? = null,
    var androidVersion: String? = null,
    var androidSdkVersion: String? = null,
    var deviceManufacturer: String? = null,
    var permissions: Map<String, String>? = null
)
