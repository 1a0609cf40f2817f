package co.solretra.sdk.internal.storage

import androidx.room.Database
import androidx.room.RoomDatabase
import co.solretra.sdk.dao.GeofenceEventDao
import co.solretra.sdk.dao.GeofenceMappingDao
import co.solretra.sdk.dao.SdkDao
import co.solretra.sdk.internal.storage.entities.AreaDto
import co.solretra.sdk.internal.storage.entities.ErrorDto
import co.solretra.sdk.internal.storage.entities.FingerprintDto
import co.solretra.sdk.internal.storage.entities.GeofenceEventDto
import co.solretra.sdk.internal.storage.entities.GeofenceMappingDto

/**
 * Any change to these entities needs a higher version. With exportSchema false, Room writes no
 * schema files to check migrations against.
 */
@Database(
    entities = [FingerprintDto::class, AreaDto::class, ErrorDto::class, GeofenceMappingDto::class, GeofenceEventDto::class],
    version = 8,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun sdkDao(): SdkDao

    abstract fun geofenceMappingDao(): GeofenceMappingDao

    abstract fun geofenceEventDao(): GeofenceEventDao
}
