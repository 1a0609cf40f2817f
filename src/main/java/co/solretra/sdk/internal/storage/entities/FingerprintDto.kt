/*
 * Defines the Room row for the fingerprints table, pairing a location fix and its accuracies with
 * Wi-Fi and Bluetooth samples, scan times, app state and events.
 */
package co.solretra.sdk.internal.storage.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column, the primary key included, is nullable, so any field may be absent on read. Times
 * and sample lists are stored as String, so their format depends on the writer. Some property
 * names differ from their columns: for example, bluetoothSignalSamplesTimestamp maps to
 * bluetooth_scan_timestamp, and queries must use the column names.
 */
@Entity(tableName = "fingerprints")
data class FingerprintDto(
	@PrimaryKey
	var id: Int?,
	@ColumnInfo(name = "created_time")
	var createdTime: String?,
	@ColumnInfo(name = "lat")
	var lat: Double?,
	@ColumnInfo(name = "lon")
	var lon: Double?,
	@ColumnInfo(name = "signal_samples")
	var signalSamples: String?,
	@ColumnInfo(name = "altitude")
	var altitude: Double?,
	@ColumnInfo(name = "bluetooth_scan_samples")
	var bluetoothScanSamples: String?,
	@ColumnInfo(name = "bluetooth_scan_timestamp")
	var bluetoothSignalSamplesTimestamp: String?,
	@ColumnInfo(name = "application_state")
	var applicationState: String?,
	@ColumnInfo(name = "vertical_accuracy")
	var verticalAccuracy: Float?,
	@ColumnInfo(name = "location_time")
	var locationTime: String?,
	@ColumnInfo(name = "wifi_start_scan_time")
	var wifiScanStartTime: String?,
	@ColumnInfo(name = "wifi_end_scan_time")
	var wifiScanEndTime: String?,
	@ColumnInfo(name = "events")
	var events: String?,
	@ColumnInfo(name = "horizontal_accuracy")
	var horizontalAccuracy: Float?,
	@ColumnInfo(name = "location_provider")
	var locationProvider: String?,
	@ColumnInfo(name = "custom_user_id")
	var customUserId: String?,
	@ColumnInfo(name = "geofence_event_id")
	var geofenceEventId: Long?,
	@ColumnInfo(name = "real_time_upload")
	var realTimeUpload: Boolean?
)
