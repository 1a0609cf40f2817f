/*
 * Converts each GeofenceMapping to a GeofenceMappingDto and passes the whole list in one call to
 * the mapping DAO, cast to GeofenceMappingDaoImpl to reach its batch insert.
 */
package co.solretra.sdk.database

import co.solretra.sdk.dao.GeofenceMappingDaoImpl
import co.solretra.sdk.internal.model.GeofenceMapping
import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.internal.storage.entities.GeofenceMappingDto

internal class InsertGeofenceMappings(val mappings: Array<GeofenceMapping>) : (AppDatabase) -> Unit {
    override fun invoke(database: AppDatabase) {
        val dtos = mappings.map(GeofenceMappingDto.Companion::geofenceMappingToDto).toList()
        (database.geofenceMappingDao() as GeofenceMappingDaoImpl).insertGeofenceMappings(dtos)
    }
}
