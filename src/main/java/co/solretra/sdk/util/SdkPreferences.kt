package co.solretra.sdk.util

import android.content.Context
import android.content.SharedPreferences
import co.solretra.sdk.Configuration
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/**
 * The SDK's state, kept in one SharedPreferences file. The configuration is stored as JSON.
 */
object SdkPreferences {

    private const val PREFERENCES_NAME = "solretra_sdk_preferences"
    private const val DATA_COLLECTION_ALLOWED_KEY = "data_collection_allowed_key"
    const val SDK_ENABLED_KEY = "sdk_enabled_key"
    const val DATA_TO_COLLECT_KEY = "data_to_collect_key"
    const val CONTINUOUS_SCANNING_KEY = "continuous_scanning_key"
    const val CONFIGURATION_KEY = "configuration_key"
    const val CONFIGURATION_VERSION_KEY = "configuration_version_key"

    /**
     * Unlike the other mappers, this one keeps failing on unknown properties. A stored
     * configuration with an extra field makes getConfiguration throw.
     */
    val objectMapper: ObjectMapper by lazy { ObjectMapper().registerKotlinModule() }

    /**
     * Every key here, including the IMEIs saved by DeviceInfoCollector, lives in this one private
     * file.
     */
    fun getMigratedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Both flags default to false, so nothing is collected until the backend enables the SDK and
     * the user consents.
     */
    fun isSdkEnabled(context: Context): Boolean =
        getMigratedPreferences(context).getBoolean(SDK_ENABLED_KEY, false)

    fun isDataCollectionAllowed(context: Context): Boolean =
        getMigratedPreferences(context).getBoolean(DATA_COLLECTION_ALLOWED_KEY, false)

    /** Collection needs both the SDK enabled by the backend and the user's consent. */
    fun isCollectionPermitted(context: Context): Boolean = isSdkEnabled(context) && isDataCollectionAllowed(context)

    fun setDataCollectionAllowed(context: Context, allowed: Boolean) {
        // apply() writes to disk asynchronously. Reads made right after it already see the new
        // value.
        getMigratedPreferences(context).edit().putBoolean(DATA_COLLECTION_ALLOWED_KEY, allowed).apply()
    }

    fun getConfiguration(context: Context): Configuration? =
        getMigratedPreferences(context).getString(CONFIGURATION_KEY, null)?.let {
            // Returns null when nothing is stored. Malformed JSON throws instead of returning
            // null.
            objectMapper.readValue(it, Configuration::class.java)
        }

    fun getCustomUserId(context: Context): String? =
        getMigratedPreferences(context).getString("customUserId_key", null)

    fun getDataToCollect(context: Context): Set<String>? =
        getMigratedPreferences(context).getStringSet(DATA_TO_COLLECT_KEY, null)

    fun getUploadUrl(context: Context): String? =
        getMigratedPreferences(context).getString("default_upload_url", null)

    fun getConfigurationUrl(context: Context): String? =
        getMigratedPreferences(context).getString("default_configuration_url", null)

    /**
     * With no stored version, Configuration.EMPTY_VERSION is returned.
     */
    fun getConfigurationVersion(context: Context): Int =
        getMigratedPreferences(context).getInt(CONFIGURATION_VERSION_KEY, Configuration.EMPTY_VERSION)

    fun isContinuousScanningEnabled(context: Context): Boolean =
        getMigratedPreferences(context).getBoolean(CONTINUOUS_SCANNING_KEY, false)

    fun isApplicationInFront(context: Context): Boolean =
        getMigratedPreferences(context).getBoolean("is_application_in_front", false)
}
