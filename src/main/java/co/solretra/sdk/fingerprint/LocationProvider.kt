package co.solretra.sdk.fingerprint

import android.location.Location
import co.solretra.sdk.client.AreaCheckErrorConsumer
import co.solretra.sdk.client.Client
import co.solretra.sdk.client.InAreaResultConsumer
import co.solretra.sdk.client.ListPassthroughMapper
import co.solretra.sdk.client.AreaContainsPredicate
import co.solretra.sdk.database.FingerprintRepository
import co.solretra.sdk.internal.model.LatLng
import co.solretra.sdk.internal.storage.entities.AreaDto
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the client's last location; each new one is checked against the stored areas, which
 * switches the Wi-Fi scanner between its slow and fast interval.
 */
internal abstract class LocationProvider(val client: Client) {

    @JvmField
    val fingerprintRepository: Lazy<FingerprintRepository> = lazy { client.repository }

    @Volatile
    var lastLocation: Location? = null

    abstract fun requestLastLocation()

    fun saveLocation(location: Location) {
        // Stored before the area check starts, so readers see the newest location even while the
        // check runs.
        lastLocation = location
        // any() stops at the first stored area containing the point, and no stored areas yields
        // false. The subscription joins the client's disposables, so it ends with the client.
        @Suppress("UNCHECKED_CAST")
        client.disposables.add(Single
            .fromCallable(LoadAreasCallable(this))
            .map(ListPassthroughMapper)
            .flattenAsObservable { it as List<AreaDto> }
            .any(AreaContainsPredicate(LatLng(location.latitude, location.longitude)))
            .subscribeOn(Schedulers.io())
            .subscribe(InAreaResultConsumer(client), AreaCheckErrorConsumer(client)))
    }
}
