package co.solretra.sdk.internal.model

import co.solretra.sdk.Configuration
import co.solretra.sdk.internal.storage.entities.AreaDto

/**
 * The backend's reply to a configuration request.
 */
internal class RemoteConfiguration(
    val configuration: Configuration = Configuration(),
    val sdkEnabled: Boolean = false,
    val dataToCollect: Set<String> = emptySet(),
    val continuousScanning: Boolean = false,
    val version: Int = Configuration.EMPTY_VERSION,
    val areas: List<AreaDto> = emptyList()
)
