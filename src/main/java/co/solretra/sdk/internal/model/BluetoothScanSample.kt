package co.solretra.sdk.internal.model

/**
 * One Bluetooth LE advertisement; [eddystone] is set when it is an Eddystone URL or UID frame.
 */
class BluetoothScanSample(
    val macAddress: String? = null,
    val rssi: Int = 0,
    val eddystone: Eddystone? = null
)
