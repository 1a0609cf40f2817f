package co.solretra.sdk.internal.model

/**
 * One Wi-Fi access point seen by a scan.
 */
class SignalSample(
    val bssid: String? = null,
    val ssid: String? = null,
    val rssi: Int = 0,
    val frequency: Int = 0
)
