package co.solretra.sdk.client

import android.location.Location
import android.os.Build
import co.solretra.sdk.internal.model.BluetoothScanSample
import co.solretra.sdk.internal.model.Fingerprint
import co.solretra.sdk.internal.model.LatLng
import co.solretra.sdk.internal.model.ScanResultsWrapper
import co.solretra.sdk.util.DateFormats
import co.solretra.sdk.util.SdkPreferences
import java.util.Date

/**
 * Builds a fingerprint from the Wi-Fi results, the Bluetooth samples and the last location.
 */
internal class FingerprintBuilder(private val client: Client) {

    fun createFingerprint(wrapper: ScanResultsWrapper): Fingerprint = createFingerprint(wrapper, emptyList(), null)

    fun createFingerprint(wrapper: ScanResultsWrapper, samples: List<BluetoothScanSample>, timestamp: String?): Fingerprint {
        val location = client.locationProvider.lastLocation
        val context = client.context
        return Fingerprint(
            createdTime = DateFormats.dateFormat.format(Date()),
            latLng = location?.let { LatLng(it.latitude, it.longitude, if (it.hasAccuracy()) it.accuracy else null) },
            altitude = location?.takeIf { it.hasAltitude() }?.altitude,
            verticalAccuracy = location?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && it.hasVerticalAccuracy() }?.verticalAccuracyMeters,
            locationProvider = location?.provider,
            signalSamples = wrapper.results,
            wifiScanStartTime = wrapper.startTime?.let { DateFormats.dateFormat.format(Date(it)) },
            wifiScanEndTime = wrapper.endTime?.let { DateFormats.dateFormat.format(Date(it)) },
            bluetoothSignalSamples = samples,
            bluetoothSignalSamplesTimestamp = timestamp,
            applicationState = if (SdkPreferences.isApplicationInFront(context)) Fingerprint.FOREGROUND else Fingerprint.BACKGROUND,
            locationTime = location?.let { DateFormats.dateFormat.format(Date(it.time)) },
            customUserId = SdkPreferences.getCustomUserId(context),
            isInRealTimeUploadArea = location != null && isInRealTimeUploadArea(location)
        )
    }

    /**
     * The location is fresh enough and lies in an area with real-time upload enabled.
     */
    private fun isInRealTimeUploadArea(location: Location): Boolean {
        if (System.currentTimeMillis() - location.time > client.configuration.maxLocationAgeToFlagSampleRealTime) return false
        val inArea = AreaContainsPredicate(LatLng(location.latitude, location.longitude))
        return client.repository.loadAreas().any { it.realTimeUploadEnabled == true && inArea.test(it) }
    }
}
