package co.solretra.sdk.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import co.solretra.sdk.database.ClearGeofenceMappings
import co.solretra.sdk.database.FingerprintRepository
import co.solretra.sdk.database.GeofenceIdsQuery
import co.solretra.sdk.database.InsertGeofenceMappings
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.model.GeofenceArea
import co.solretra.sdk.internal.model.GeofenceMapping
import co.solretra.sdk.internal.storage.entities.AreaDto
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import java.util.UUID

/**
 * Registers the geofence-enabled areas (at most the configured limit) as platform proximity alerts,
 * replacing the ones registered before.
 */
internal class GeofenceRegistrar(private val context: Context, private val repository: FingerprintRepository) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun register(areas: List<AreaDto>, limit: Int) {
        try {
            // Old alerts are removed through intents rebuilt from their stored ids. The null area
            // extra does not matter, because PendingIntent matching ignores extras.
            repository.withDatabase(GeofenceIdsQuery).forEach {
                val alert = alertIntent(it, null)
                locationManager.removeProximityAlert(alert)
                alert.cancel()
            }
            // Mappings are cleared only after their alerts are removed, because clearing first
            // would lose the ids needed to find them.
            repository.withDatabase(ClearGeofenceMappings)
            // Disabled or incomplete areas are dropped before the limit applies, so the limit
            // counts registered geofences. A limit of 0 registers none; a negative limit makes
            // take throw after the old alerts are already gone, and that is reported below.
            val mappings = areas
                .filter { it.geofenceEnabled == true && it.areaId != null && it.lat != null && it.lng != null && it.radius != null }
                .take(limit)
                .map { area ->
                    val geofence = GeofenceArea(UUID.randomUUID().toString(), area.lat!!, area.lng!!, area.radius!!)
                    // An expiration of -1 means the alert never expires; it lasts until it is
                    // removed here on the next call.
                    locationManager.addProximityAlert(geofence.lat, geofence.lng, geofence.radius.toFloat(), -1,
                        alertIntent(geofence.geofenceId, area.areaId))
                    GeofenceMapping(geofence.geofenceId, area.areaId!!)
                }
            // The mappings are saved only after all alerts are added. The next call reads these
            // ids to remove the alerts.
            repository.withDatabase(InsertGeofenceMappings(mappings.toTypedArray()))
        } catch (exception: Exception) {
            DeviceDiagnosticsReporter(context).reportError(DeviceError(DeviceError.Code.GEOFENCING, exception, "geofence registration"))
        }
    }

    /** One intent per geofence (its id is the data), so each alert can be removed alone. */
    private fun alertIntent(geofenceId: String, areaId: String?): PendingIntent {
        // The data URI makes each geofence's intent distinct. With request code 0 for all, intents
        // differing only in extras would share one PendingIntent and overwrite each other.
        val intent = Intent(ACTION_GEOFENCE_ALERT, Uri.parse("solretra-geofence:$geofenceId"), context, GeofenceReceiver::class.java)
            .putExtra(EXTRA_GEOFENCE_ID, geofenceId)
            .putExtra(EXTRA_AREA_ID, areaId)
        // Mutable so that the platform can add the entering extra when the alert fires.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    companion object {
        const val ACTION_GEOFENCE_ALERT = "co.solretra.sdk.action_geofence_alert"
        const val EXTRA_GEOFENCE_ID = "geofence_id"
        const val EXTRA_AREA_ID = "area_id"
    }
}
