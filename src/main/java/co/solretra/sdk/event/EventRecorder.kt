package co.solretra.sdk.event

import android.content.Context
import co.solretra.sdk.SolretraSDK
import co.solretra.sdk.client.Client
import co.solretra.sdk.client.FingerprintUpdateCallback
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.model.Event
import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.util.DateFormats
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Stores an event at once in a fingerprint made from the cached Wi-Fi results and the last
 * location, then lets a client write fresh samples into that same row.
 */
internal class EventRecorder(private val context: Context) {

    fun recordEvent(type: SolretraSDK.EventType, properties: HashMap<String, Any>) {
        if (!SdkPreferences.isCollectionPermitted(context)) return
        // The stored configuration wins and the initial one is only a fallback. With neither, the
        // event is dropped.
        val configuration = SdkPreferences.getConfiguration(context) ?: SolretraSDK.initialConfiguration ?: return
        val client = Client(context.applicationContext ?: context, configuration)
        // This client exists only for this event, so it stops itself when its cycle ends.
        client.onCycleEnd = { client.stop() }
        // The location is requested before the fingerprint is built so it has a chance to arrive.
        // The fingerprint may still be made without it.
        client.locationProvider.requestLastLocation()
        val event = Event(type.name, DateFormats.dateFormat.format(Date()), properties)
        client.disposables.add(Single
            .fromCallable { client.fingerprintBuilder.createFingerprint(client.scanner.cachedResults()).copy(events = listOf(event)) }
            .subscribeOn(Schedulers.io())
            .subscribe({ fingerprint ->
                client.repository.saveFingerprint(LocalFingerprint(fingerprint)) { id ->
                    client.fingerprintId = id
                    // fingerprintId is set first so the update callback and the scan started next
                    // write into this row instead of a new one.
                    FingerprintUpdateCallback(client)(id)
                    client.start()
                }
            }, { client.report(DeviceError(DeviceError.Code.RECORD_EVENT, it, "event")) }))
    }
}
