/*
 * Wraps a Fingerprint with an optional geofence event id and local id, both null by default.
 */
package co.solretra.sdk.internal.model

class LocalFingerprint(
    val fingerprint: Fingerprint,
    val geofenceEventId: Long? = null,
    val localId: Int? = null
)
