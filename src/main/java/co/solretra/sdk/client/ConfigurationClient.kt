package co.solretra.sdk.client

import android.content.Context
import co.solretra.sdk.Configuration
import co.solretra.sdk.database.BatchCallable
import co.solretra.sdk.database.FingerprintRepository
import co.solretra.sdk.geofence.GeofenceRegistrar
import co.solretra.sdk.internal.model.RemoteConfiguration
import co.solretra.sdk.network.SolretraService
import co.solretra.sdk.util.SdkPreferences
import io.reactivex.Single

/**
 * Fetches the remote configuration, stores it with its areas and geofences, and emits whether the
 * stored configuration changed.
 */
internal class ConfigurationClient(private val context: Context) {

    fun refreshConfiguration(apiKey: String): Single<Boolean> {
        val url = SdkPreferences.getConfigurationUrl(context) ?: return Single.error(IllegalStateException("Default configuration url is null!"))
        return SolretraService.factory(apiKey, url).getConfiguration(url).map { store(apiKey, it) }
    }

    private fun store(apiKey: String, remote: RemoteConfiguration): Boolean {
        val configuration = with(remote.configuration) {
            Configuration(
                apiKey, wifiSlowScanInterval, wifiFastScanInterval, gpsMaxScanInterval, minimumDataToSend,
                maximumDataToCache, configurationRefreshInterval, applicationPriorities, debugLogsOn,
                userAllowsDataCollection, bluetoothScanTime, geofencesLimit, maxLocationAgeToFlagSampleRealTime,
                maxSampleAgeToInitiateRealTimeUpload
            )
        }
        val json = SdkPreferences.objectMapper.writeValueAsString(configuration)
        val preferences = SdkPreferences.getMigratedPreferences(context)
        val changed = preferences.getString(SdkPreferences.CONFIGURATION_KEY, null) != json
        preferences.edit()
            .putString(SdkPreferences.CONFIGURATION_KEY, json)
            .putBoolean(SdkPreferences.SDK_ENABLED_KEY, remote.sdkEnabled)
            .putStringSet(SdkPreferences.DATA_TO_COLLECT_KEY, remote.dataToCollect)
            .putBoolean(SdkPreferences.CONTINUOUS_SCANNING_KEY, remote.continuousScanning)
            .putInt(SdkPreferences.CONFIGURATION_VERSION_KEY, remote.version)
            .apply()
        val repository = FingerprintRepository(context, false)
        BatchCallable(repository, remote.areas).call()
        GeofenceRegistrar(context, repository).register(remote.areas, configuration.geofencesLimit)
        return changed
    }
}
