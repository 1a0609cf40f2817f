package co.solretra.sdk.internal.storage.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Nulls are filled in when reading: code is looked up as empty, timestamp is sent as empty, and
 * count is taken as one.
 */
@Entity(tableName = "error")
data class ErrorDto(
	@PrimaryKey
	var id: Int?,
	@ColumnInfo(name = "code")
	var code: String?,
	@ColumnInfo(name = "timestamp")
	var timestamp: String?,
	@ColumnInfo(name = "properties")
	var properties: String?,
	@ColumnInfo(name = "count")
	var count: Int?,
	@ColumnInfo(name = "custom_user_id")
	var customUserId: String?
)
