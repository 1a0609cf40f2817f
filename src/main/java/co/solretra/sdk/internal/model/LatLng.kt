/*
 * Omitted coordinates default to 0.0, while horizontal accuracy starts null and can be changed
 * later.
 */
package co.solretra.sdk.internal.model

data class LatLng (
  val lat: Double? = 0.0,

  val lng: Double? = 0.0,

  var horizontalAccuracy: Float? = null
)
