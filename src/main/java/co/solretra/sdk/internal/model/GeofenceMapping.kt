/*
 * Pairs a geofence identifier with an area identifier, both fixed at construction.
 */
package co.solretra.sdk.internal.model

internal class GeofenceMapping(val geofenceId: String, val areaId: String)
