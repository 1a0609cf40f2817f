package co.solretra.sdk.location2

import co.solretra.sdk.client.Client
import co.solretra.sdk.fingerprint.LocationProvider
import com.huawei.hms.location.LocationServices

/**
 * Asks HMS's fused location client for the last location.
 */
internal class HmsFusedLocationProvider(client: Client) : LocationProvider(client) {

    override fun requestLastLocation() {
        // On success the location goes to LastLocationListener. A failure is only logged and
        // leaves lastLocation unchanged.
        LocationServices.getFusedLocationProviderClient(client.context).lastLocation
            .addOnSuccessListener(LastLocationListener(this))
            .addOnFailureListener { client.logError("Unable to get last location: ${it.localizedMessage}") }
    }
}
