/*
 * Holds the SDK's runtime settings, which are API key, scan timings in milliseconds, upload and
 * cache sizes, config refresh period, Bluetooth scan time and geofence limit, each with a default.
 * A Configuration can be made three ways: the constructor, the fluent Builder, or
 * fromPersistableBundle. toPersistableBundle and fromPersistableBundle use the same private key
 * constants, so a bundle round trip keeps nine values. Application priorities, the two real-time
 * age limits, debugLogsOn and userAllowsDataCollection are not written to the bundle, so reading
 * one back resets them to their defaults.
 */
package co.solretra.sdk

import android.annotation.TargetApi
import android.os.Build
import android.os.PersistableBundle
import co.solretra.sdk.internal.model.ApplicationPriority
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Every time value here is in milliseconds. The var fields can still be changed after
 * construction, while the API key and both boolean flags cannot.
 */
class Configuration(
    val apiAuthKey: String = "",
    var wifiSlowScanInterval: Long = DEFAULT_WIFI_SCAN_SLOW_INTERVAL,
    var wifiFastScanInterval: Long = DEFAULT_WIFI_SCAN_FAST_INTERVAL,
    var gpsMaxScanInterval: Long = DEFAULT_GPS_MAX_SCAN_INTERVAL,
    var minimumDataToSend: Int = DEFAULT_MIMIMUM_DATA_TO_SEND,
    var maximumDataToCache: Int = DEFAULT_MAXIMUM_DATA_TO_CACHE,
    var configurationRefreshInterval: Long = DEFAULT_CONFIGURATION_REFRESH_INTERVAL,
    var applicationPriorities: List<ApplicationPriority> = mutableListOf(),
    val debugLogsOn: Boolean = DEFAULT_DEBUG_LOGS_ON,
    val userAllowsDataCollection: Boolean = DEFAULT_DATA_COLLECTION_ALLOWED,
    var bluetoothScanTime: Long = DEFAULT_BLUETOOTH_SCAN_TIME,
    var geofencesLimit: Int = DEFAULT_GEOFENCES_LIMIT,
    var maxLocationAgeToFlagSampleRealTime: Long = DEFAULT_MAX_LOCATION_AGE_TO_FLAG_SAMPLE_REAL_TIME,
    var maxSampleAgeToInitiateRealTimeUpload: Long = DEFAULT_MAX_SAMPLE_AGE_TO_INITIATE_REAL_TIME_UPLOAD
) {

    /**
     * Defaults, bundle keys and the two factory methods are grouped here so the constructor,
     * Builder and bundle code all read the same defaults.
     */
    companion object {
        const val DEFAULT_DEBUG_LOGS_ON = false
        const val DEFAULT_DATA_COLLECTION_ALLOWED = true
        const val EMPTY_VERSION = -1

        //Keys
        private const val API_KEY = "API_KEY"
        /**
         * These keys are used both when writing and when reading a bundle, so a key renamed in one
         * place only would make reads silently fall back to defaults.
         */
        private const val WIFI_SCAN_SLOW_INTERVAL = "WIFI_SCAN_SLOW_INTERVAL"
        private const val WIFI_SCAN_FAST_INTERVAL = "WIFI_SCAN_FAST_INTERVAL"
        private const val GPS_MAX_SCAN_INTERVAL = "GPS_MAX_SCAN_INTERVAL"
        private const val MIMIMUM_DATA_TO_SEND = "MIMIMUM_DATA_TO_SEND"
        private const val MAXIMUM_DATA_TO_CACHE = "MAXIMUM_DATA_TO_CACHE"
        private const val CONFIGURATION_REFRESH_INTERVAL = "CONFIGURATION_REFRESH_INTERVAL"

        //Default values
        const val DEFAULT_MIMIMUM_DATA_TO_SEND = 30
        const val DEFAULT_MAXIMUM_DATA_TO_CACHE = 200

        //scan intervals
        val DEFAULT_WIFI_SCAN_SLOW_INTERVAL: Long = TimeUnit.MINUTES.toMillis(3)
        /**
         * The fast Wi-Fi interval is 60,000 ms and the slow one is 180,000 ms. The GPS maximum
         * below is 300,000 ms, and the config refresh is 43,200,000 ms (12 hours).
         */
        val DEFAULT_WIFI_SCAN_FAST_INTERVAL: Long = TimeUnit.MINUTES.toMillis(1)
        val DEFAULT_GPS_MAX_SCAN_INTERVAL: Long = TimeUnit.MINUTES.toMillis(5)
        //refresh config interval
        val DEFAULT_CONFIGURATION_REFRESH_INTERVAL: Long = TimeUnit.HOURS.toMillis(12)

        /**
         * This is 6,000 ms, stored as the time unit used by the other intervals.
         */
        val DEFAULT_BLUETOOTH_SCAN_TIME: Long = TimeUnit.SECONDS.toMillis(6)

        //Field name
        private const val BLUETOOTH_SCAN_TIME = "BLUETOOTH_SCAN_TIME"
        private const val GEOFENCES_LIMIT = "GEOFENCES_LIMIT"

        const val DEFAULT_GEOFENCES_LIMIT = 100

        /**
         * This is 3,600,000 ms. Neither bundle method reads or writes it.
         */
        val DEFAULT_MAX_LOCATION_AGE_TO_FLAG_SAMPLE_REAL_TIME = TimeUnit.HOURS.toMillis(1)

        /**
         * This is 1,200,000 ms. It has no Builder setter, so it can only be changed through the
         * constructor or the var.
         */
        val DEFAULT_MAX_SAMPLE_AGE_TO_INITIATE_REAL_TIME_UPLOAD = TimeUnit.MINUTES.toMillis(20)

        /**
         * JvmStatic lets Java callers write Configuration.builder() instead of going through
         * Companion.
         */
        @JvmStatic
        fun builder() = Builder()

        /**
         * TargetApi only silences lint. PersistableBundle itself exists from API 21, so callers
         * must check the OS level.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        fun fromPersistableBundle(bundle: PersistableBundle): Configuration {
            val apiKey = bundle.getString(API_KEY, null)
            // Each numeric getter returns the supplied default when the key is absent. For
            // example, a bundle with no WIFI_SCAN_SLOW_INTERVAL yields 180,000.
            val wifiScanSlowInterval = bundle.getLong(WIFI_SCAN_SLOW_INTERVAL, DEFAULT_WIFI_SCAN_SLOW_INTERVAL)
            val wifiScanFastInterval = bundle.getLong(WIFI_SCAN_FAST_INTERVAL, DEFAULT_WIFI_SCAN_FAST_INTERVAL)
            val gpsMaxScanInterval = bundle.getLong(GPS_MAX_SCAN_INTERVAL, DEFAULT_GPS_MAX_SCAN_INTERVAL)
            val minimumDataToSend = bundle.getInt(MIMIMUM_DATA_TO_SEND, DEFAULT_MIMIMUM_DATA_TO_SEND)
            val maximumDataToCache = bundle.getInt(MAXIMUM_DATA_TO_CACHE, DEFAULT_MAXIMUM_DATA_TO_CACHE)
            val configurationRefreshInterval = bundle.getLong(CONFIGURATION_REFRESH_INTERVAL, DEFAULT_CONFIGURATION_REFRESH_INTERVAL)
            val bluetoothScanTime = bundle.getLong(BLUETOOTH_SCAN_TIME, DEFAULT_BLUETOOTH_SCAN_TIME)
            val geofencesLimit = bundle.getInt(GEOFENCES_LIMIT, DEFAULT_GEOFENCES_LIMIT)
            // Values that are not in the bundle come from the constructor defaults: an empty
            // priority list, data collection allowed, and both real-time age limits. debugLogsOn
            // is always false here, whatever it was when the bundle was written.
            return Configuration(
                apiKey,
                wifiScanSlowInterval,
                wifiScanFastInterval,
                gpsMaxScanInterval,
                minimumDataToSend,
                maximumDataToCache,
                configurationRefreshInterval,
                debugLogsOn = DEFAULT_DEBUG_LOGS_ON,
                bluetoothScanTime = bluetoothScanTime,
                geofencesLimit = geofencesLimit
            )

        }
    }

    /**
     * Writes nine entries under the same keys fromPersistableBundle reads. A field added here
     * needs a matching read there to survive a round trip.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun toPersistableBundle(): PersistableBundle {
        val bundle = PersistableBundle()
        bundle.putString(API_KEY, apiAuthKey)
        bundle.putLong(WIFI_SCAN_SLOW_INTERVAL, wifiSlowScanInterval)
        bundle.putLong(WIFI_SCAN_FAST_INTERVAL, wifiFastScanInterval)
        bundle.putLong(GPS_MAX_SCAN_INTERVAL, gpsMaxScanInterval)
        bundle.putInt(MIMIMUM_DATA_TO_SEND, minimumDataToSend)
        bundle.putInt(MAXIMUM_DATA_TO_CACHE, maximumDataToCache)
        bundle.putLong(CONFIGURATION_REFRESH_INTERVAL, configurationRefreshInterval)
        bundle.putLong(BLUETOOTH_SCAN_TIME, bluetoothScanTime)
        bundle.putInt(GEOFENCES_LIMIT, geofencesLimit)
        return bundle
    }

    /**
     * The Builder starts from the same defaults as the constructor, so build() with no setters
     * called equals Configuration() with defaults, apart from the priority list instance.
     */
    class Builder {
        private var debugLogsOn = DEFAULT_DEBUG_LOGS_ON
        private var apiAuthKey = ""

        private var wifiSlowScanInterval = DEFAULT_WIFI_SCAN_SLOW_INTERVAL
        private var wifiFastScanInterval = DEFAULT_WIFI_SCAN_FAST_INTERVAL
        private var gpsMaxScanInterval = DEFAULT_GPS_MAX_SCAN_INTERVAL
        private var minimumDataToSend = DEFAULT_MIMIMUM_DATA_TO_SEND
        private var maximumDataToCache = DEFAULT_MAXIMUM_DATA_TO_CACHE
        private var configurationRefreshInterval = DEFAULT_CONFIGURATION_REFRESH_INTERVAL
        private var userAllowsDataCollection = DEFAULT_DATA_COLLECTION_ALLOWED
        private var bluetoothScanTime = DEFAULT_BLUETOOTH_SCAN_TIME
        private var geofencesLimit = DEFAULT_GEOFENCES_LIMIT

        /**
         * Each setter uses apply to return this Builder, which lets calls chain. No value is
         * checked, so zero or negative intervals pass straight through to build().
         */
        fun apiKey(value: String) = apply {
            this.apiAuthKey = value
        }

        fun bluetoothScanTime(value: Long) = apply{
            this.bluetoothScanTime = value
        }

        fun wifiSlowScanInterval(value: Long) = apply {
            wifiSlowScanInterval = value
        }

        fun wifiFastScanInterval(value: Long) = apply {
            wifiFastScanInterval = value
        }

        fun gpsMaxScanInterval(value: Long) = apply {
            gpsMaxScanInterval = value
        }

        fun minimumDataToSend(value: Int) = apply {
            minimumDataToSend = value
        }

        fun maximumDataToCache(value: Int) = apply {
            maximumDataToCache = value
        }

        fun configurationRefreshInterval(value: Long) = apply {
            configurationRefreshInterval = value
        }

        fun debugLogsOn(value: Boolean) = apply {
            debugLogsOn = value
        }

        fun userAllowsDataCollection(value: Boolean) = apply {
            userAllowsDataCollection = value
        }

        fun geofencesLimit(value: Int) = apply {
            geofencesLimit = value
        }

        /**
         * Priorities always start empty. The two real-time age limits have no setter here, so they
         * take the constructor defaults.
         */
        fun build() = Configuration(
            apiAuthKey,
            wifiSlowScanInterval,
            wifiFastScanInterval,
            gpsMaxScanInterval,
            minimumDataToSend,
            maximumDataToCache,
            configurationRefreshInterval,
            applicationPriorities = emptyList(),
            debugLogsOn = debugLogsOn,
            userAllowsDataCollection = userAllowsDataCollection,
            bluetoothScanTime = bluetoothScanTime,
            geofencesLimit = geofencesLimit
        )
    }
}
