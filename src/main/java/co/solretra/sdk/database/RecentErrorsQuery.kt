package co.solretra.sdk.database

import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.internal.storage.AppDatabase
import com.fasterxml.jackson.module.kotlin.readValue

/**
 * Reads the newest [limit] stored errors as DeviceErrors to upload, each with its backend code.
 */
internal class RecentErrorsQuery(private val repository: FingerprintRepository, private val limit: Int) : (AppDatabase) -> List<DeviceError> {
    override fun invoke(database: AppDatabase): List<DeviceError> =
        database.sdkDao().getRecentErrors(limit).map {
            // A null code is looked up as the empty string, a null timestamp is sent as empty, and
            // a null count counts as one occurrence. The properties JSON is parsed with the
            // repository converter's mapper.
            DeviceError(
                code = DeviceError.Code.fromString(it.code ?: "").backendCode,
                properties = it.properties?.let { json -> repository.converter.objectMapper.readValue<Map<String, String>?>(json) },
                timestamp = it.timestamp ?: "",
                count = it.count ?: 1,
                customUserId = it.customUserId
            )
        }
}
