/*
 * Records a device error. It looks for a stored row by code, and also by custom user id when one
 * is set. A match gets a fresh timestamp and an incremented count. Otherwise a new row is inserted
 * with count 1 and the properties serialized by the repository's object mapper.
 */
package co.solretra.sdk.database

import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.storage.AppDatabase
import co.solretra.sdk.internal.storage.entities.ErrorDto
import co.solretra.sdk.util.DateFormats
import java.util.Date

internal class RecordDeviceError(private val repository: FingerprintRepository, private val deviceError: DeviceError) : Function1<AppDatabase, Unit> {
    override fun invoke(database: AppDatabase) = recordError(database)

    private fun recordError(database: AppDatabase) {
        val existing =
            if (deviceError.customUserId == null)
                database.sdkDao().getBy(deviceError.code)
            else
                database.sdkDao().getBy(deviceError.code, deviceError.customUserId)


        // If several rows match, only the first one is updated.
        if (existing.isNotEmpty()) {
            val errorDto = existing.first()

            errorDto.timestamp = DateFormats.dateFormat.format(Date())
            // A null count is treated as 0, so it becomes 1.
            errorDto.count = (errorDto.count ?: 0) + 1

            database.sdkDao().update(errorDto)
        } else {
            database.sdkDao().insert(
                ErrorDto(
                    null,
                    deviceError.code,
                    deviceError.timestamp,
                    repository.converter.objectMapper.writeValueAsString(deviceError.properties),
                    1,
                    deviceError.customUserId
                )
            )
        }
    }
}
