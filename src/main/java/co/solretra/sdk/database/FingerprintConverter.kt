package co.solretra.sdk.database

import co.solretra.sdk.internal.model.BluetoothScanSample
import co.solretra.sdk.internal.model.Event
import co.solretra.sdk.internal.model.Fingerprint
import co.solretra.sdk.internal.model.LatLng
import co.solretra.sdk.internal.model.LocalFingerprint
import co.solretra.sdk.internal.model.SignalSample
import co.solretra.sdk.internal.storage.entities.FingerprintDto
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/**
 * Converts fingerprints to database rows and back; samples and events are kept as JSON text.
 */
internal class FingerprintConverter {

    /**
     * Unknown JSON properties are ignored, so stored sample or event JSON with extra fields still
     * reads back.
     */
    val objectMapper: ObjectMapper = ObjectMapper().registerKotlinModule()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /**
     * Both sample lists are always written as JSON text. Events stay a null column when the
     * fingerprint has none, and a null latLng leaves lat, lng and horizontal accuracy null.
     */
    fun toFingerprintDto(localFingerprint: LocalFingerprint): FingerprintDto = with(localFingerprint.fingerprint) {
        // The arguments are positional and must follow FingerprintDto's constructor order.
        // Neighbours such as wifiScanStartTime and wifiScanEndTime share a type, so a swap still
        // compiles.
        FingerprintDto(
            localFingerprint.localId,
            createdTime,
            latLng?.lat,
            latLng?.lng,
            objectMapper.writeValueAsString(signalSamples),
            altitude,
            objectMapper.writeValueAsString(bluetoothSignalSamples),
            bluetoothSignalSamplesTimestamp,
            applicationState,
            verticalAccuracy,
            locationTime,
            wifiScanStartTime,
            wifiScanEndTime,
            events?.let { objectMapper.writeValueAsString(it) },
            latLng?.horizontalAccuracy,
            locationProvider,
            customUserId,
            localFingerprint.geofenceEventId,
            isInRealTimeUploadArea
        )
    }

    /**
     * latLng is null only when both lat and lon are null; if just one is stored, the LatLng keeps
     * the other as null. Null sample columns read back as empty lists, a null events column stays
     * null, and a null realTimeUpload reads as false.
     */
    fun fromDtos(dtos: List<FingerprintDto>): List<LocalFingerprint> = dtos.map { dto ->
        val fingerprint = Fingerprint(
            createdTime = dto.createdTime,
            latLng = if (dto.lat == null && dto.lon == null) null else LatLng(dto.lat, dto.lon, dto.horizontalAccuracy),
            altitude = dto.altitude,
            verticalAccuracy = dto.verticalAccuracy,
            locationProvider = dto.locationProvider,
            signalSamples = dto.signalSamples?.let { objectMapper.readValue<List<SignalSample>>(it) } ?: emptyList(),
            wifiScanStartTime = dto.wifiScanStartTime,
            wifiScanEndTime = dto.wifiScanEndTime,
            bluetoothSignalSamples = dto.bluetoothScanSamples?.let { objectMapper.readValue<List<BluetoothScanSample>>(it) } ?: emptyList(),
            bluetoothSignalSamplesTimestamp = dto.bluetoothSignalSamplesTimestamp,
            applicationState = dto.applicationState,
            locationTime = dto.locationTime,
            events = dto.events?.let { objectMapper.readValue<List<Event>>(it) },
            customUserId = dto.customUserId,
            isInRealTimeUploadArea = dto.realTimeUpload ?: false
        )
        LocalFingerprint(fingerprint, dto.geofenceEventId, dto.id)
    }
}
