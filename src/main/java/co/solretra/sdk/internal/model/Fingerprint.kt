package co.solretra.sdk.internal.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Fingerprint represents a single point of fetching cellular and wifi information.
 * Each fingerprint is build with the last location fetched and a collection of wifi scans (wifi only).
 * Fingerprint is the single entity that will be sent to the backend.
 */
data class Fingerprint(
    val createdTime: String? = null,
    val latLng: LatLng?,
    val altitude: Double?,
    val verticalAccuracy: Float?,
    val locationProvider: String?,
    val signalSamples: List<SignalSample> = emptyList(),
    val wifiScanStartTime: String? = null,
    val wifiScanEndTime: String? = null,
    val bluetoothSignalSamples: List<BluetoothScanSample> = emptyList(),
    val bluetoothSignalSamplesTimestamp: String? = null,
    val applicationState: String? = null,
    val locationTime: String? = null,
    val events: List<Event>? = null,
    val customUserId: String? = null,
    @get:JsonProperty("isInRealTimeUploadArea")
    var isInRealTimeUploadArea: Boolean = false
) {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString,
     * and a copy starts with no geofence event.
     */
    var geofence: GeofenceEvent? = null

    /**
     * Values for applicationState; the field itself is a free String and does not enforce these.
     */
    companion object {
        const val FOREGROUND = "foreground"
        const val BACKGROUND = "background"
    }
}
