package co.solretra.sdk.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import co.solretra.sdk.client.Client
import co.solretra.sdk.database.AreaStore
import co.solretra.sdk.database.GeofenceEventInserter
import co.solretra.sdk.database.InsertFingerprint
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.util.DateFormats
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Receives the proximity alerts of the registered geofences: each stores a geofence event (ENTER or
 * EXIT) for its area and a fingerprint that points at it, uploaded with the next batch.
 */
class GeofenceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (!SdkPreferences.isCollectionPermitted(context)) return
        val areaId = intent.getStringExtra(GeofenceRegistrar.EXTRA_AREA_ID) ?: return
        // A missing entering flag counts as EXIT.
        val event = if (intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) "ENTER" else "EXIT"
        // Unlike EventRecorder, there is no fallback to the initial configuration: without a
        // stored one, the alert is dropped.
        val configuration = SdkPreferences.getConfiguration(context) ?: return
        val client = Client(context.applicationContext, configuration)
        // goAsync keeps the broadcast alive past onReceive. finish() in doFinally releases it on
        // success, error and empty completion alike.
        val pending = goAsync()
        // If the inserter returns null, the Maybe completes empty. No fingerprint is stored, and
        // neither the success log nor the error branch runs.
        Maybe.fromCallable { AreaStore(context, false).withDatabase(GeofenceEventInserter(areaId, DateFormats.dateFormat.format(Date()), event)) }
            .map { entry ->
                client.locationProvider.requestLastLocation()
                // entry.id ties the fingerprint to the geofence event just stored.
                val fingerprint = LocalFingerprint(client.fingerprintBuilder.createFingerprint(client.scanner.cachedResults()), entry.id)
                client.repository.withDatabase(InsertFingerprint(client.repository.converter.toFingerprintDto(fingerprint)))
            }
            .subscribeOn(Schedulers.io())
            .doFinally { pending.finish() }
            .subscribe({ client.logInfo("Geofence $event stored for area $areaId") }, {
                client.logError("Unable to store geofence event: ${it.localizedMessage}")
                client.report(DeviceError(DeviceError.Code.GEOFENCING, it, "geofence event"))
            })
    }
}
