/*
 * Holds a geofence's identifier, centre coordinates and radius as immutable values.
 */
package co.solretra.sdk.internal.model

internal class GeofenceArea(val geofenceId: String, val lat: Double, val lng: Double, val radius: Int)
