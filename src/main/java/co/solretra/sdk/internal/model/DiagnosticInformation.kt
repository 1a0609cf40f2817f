/*
 * Bundles identifiers and SDK version, fixed at construction, with mutable device details and a
 * list of DeviceError reports that defaults to empty.
 */
package co.solretra.sdk.internal.model

internal class DiagnosticInformation(
    val advertisingId: String? = null,
    val hmsOaid: String? = null,
    val sdkVersion: String? = null,
    var deviceModel: String? = null,
    var deviceManufacturer: String? = null,
    var androidVersion: String? = null,
    var androidSdkVersion: String? = null,
    val errors: List<DeviceError> = emptyList()
)
