/*
 * Tests whether a point lies inside a stored circular area. It measures the distance in metres
 * with Android's Location.distanceBetween and compares it with the area's radius.
 */
package co.solretra.sdk.client

import android.location.Location
import co.solretra.sdk.internal.model.LatLng
import co.solretra.sdk.internal.storage.entities.AreaDto
import io.reactivex.functions.Predicate

internal class AreaContainsPredicate(private val center: LatLng?): Predicate<AreaDto> {
    override fun test(area: AreaDto): Boolean {
        // A null center, a missing coordinate (distance -1) or a null radius (compared as -1) all
        // give false. For example, distance 120 with radius 150 passes, but 150 with 150 fails
        // because the check is strict.
        return center?.distanceTo(area)?.let { it >= 0 && it < (area.radius ?: -1) } ?: false
    }
}

// Distance in metres to the area's centre, or -1 when any coordinate is missing
private fun LatLng.distanceTo(area: AreaDto): Int {
    val areaLat = area.lat
    val areaLng = area.lng
    val lat = this.lat
    val lng = this.lng
    if (lat == null || lng == null || areaLat == null || areaLng == null) return -1
    val results = FloatArray(1)
    // The float distance is truncated to Int, so 149.9 m counts as 149.
    Location.distanceBetween(lat, lng, areaLat, areaLng, results)
    return results[0].toInt()
}
