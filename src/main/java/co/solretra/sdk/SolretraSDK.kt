/*
 * Serves as the SDK's public entry point: init validates its inputs, installs an RxJava error
 * handler, records consent and starts the SDK, while the event, user id and consent methods work
 * against the same shared preferences. startSdk schedules nothing unless the bundled raw
 * configuration resource is present and valid. When it is, startSdk saves the default URLs and
 * schedules both the client job and the periodic ConfigurationJob. Every public entry except
 * setCustomUserId returns early below API 21. initialConfiguration keeps the configuration given
 * to init, so consent granted later can restart the SDK when no configuration is stored.
 */
package co.solretra.sdk

import android.app.Activity
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import co.solretra.sdk.client.DeviceDiagnosticsReporter
import co.solretra.sdk.event.EventRecorder
import co.solretra.sdk.internal.model.DefaultConfiguration
import co.solretra.sdk.internal.model.DeviceError
import co.solretra.sdk.util.ClientJobScheduler
import co.solretra.sdk.util.IgnorableErrorHandler
import co.solretra.sdk.util.Logger
import co.solretra.sdk.util.SdkPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.plugins.RxJavaPlugins
import java.util.HashMap

object SolretraSDK {

    const val LOG_TAG = "SolretraSDK"

    /**
     * Lives only in memory, so in a new process it stays null until init runs again.
     */
    var initialConfiguration: Configuration? = null

    enum class EventType {
        IN_STORE_PAYMENT,
        IN_STORE_USE_OF_LOYALTY_CARD,
        IN_STORE_OTHER,
        PARCEL_DELIVERY,
        OTHER
    }

    private const val DEFAULT_CONFIGURATION_FILE = "solretra_sdk_configuration"

    /**
     * Below API 21 this only logs and returns without checking arguments; otherwise a null
     * application or configuration, or an empty apiAuthKey, throws IllegalStateException before
     * any state changes.
     */
    fun init(application: Application?, configuration: Configuration?): SolretraSDK {
        if (!isDeviceSupported()) {
            notifyDeviceNotSupported()
            return this
        }

        application ?: throw IllegalStateException("Application context should not be null")

        configuration ?: throw IllegalStateException("Configuration should not be null")

        if (TextUtils.isEmpty(configuration.apiAuthKey)) {
            throw IllegalStateException("ApiKey should not be null or empty string")
        }

        if (RxJavaPlugins.getErrorHandler() == null) {
            Logger.info(LOG_TAG, "RxJava error handler was not found and will be set by SolretraSDK")

            try {
                RxJavaPlugins.setErrorHandler(IgnorableErrorHandler.instance)
            } catch (exception: IllegalStateException) {
                Logger.error(LOG_TAG, "Unable to set RxJava error handler: Rx plugins are locked")
            }
        }

        initialConfiguration = configuration

        application.registerActivityLifecycleCallbacks(lifecycleCallback)

        // Consent is stored before startSdk, so ConfigurationJob's upload gate reads the choice
        // given here.
        SdkPreferences.setDataCollectionAllowed(
            application,
            configuration.userAllowsDataCollection
        )

        startSdk(application, configuration)

        return this
    }

    fun initWithDefaults(application: Application, apiKey: String): SolretraSDK {
        // Only the API key is set; everything else comes from the builder's defaults, and the key
        // still goes through init's empty check.
        return init(application, Configuration.builder().apiKey(apiKey).build())
    }

    fun recordEvent(context: Context, type: EventType, properties: HashMap<String, Any>) {
        if (!isDeviceSupported()) {
            notifyDeviceNotSupported()
            return
        }

        if (RxJavaPlugins.getErrorHandler() == null) {
            Logger.info(LOG_TAG, "RxJava error handler was not found and will be set by SolretraSDK")

            try {
                RxJavaPlugins.setErrorHandler(IgnorableErrorHandler.instance)
            } catch (exception: IllegalStateException) {
                Logger.error(LOG_TAG, "Unable to set RxJava error handler: Rx plugins are locked")
            }
        }

        try {
            EventRecorder(context).recordEvent(type, properties)
        } catch (exception: Exception) {
            // Stack traces print only when startSdk has stored a configuration with debug logs on;
            // every failure is reported as a RECORD_EVENT error and never rethrown to the caller.
            if (Logger.configuration?.debugLogsOn == true) {
                exception.printStackTrace()
            }

            DeviceDiagnosticsReporter(context)
                .reportError(
                    DeviceError(DeviceError.Code.RECORD_EVENT, exception, "event")
                )
        }
    }

    fun setCustomUserId(context: Context, id: String?) {
        // A null id passes and is written as null, which SharedPreferences treats as removing the
        // key; only an empty string is rejected.
        if (id != null && id.isEmpty()) {
            Logger.error(LOG_TAG, "Unable to set custom user id: Value cannot be an empty string")
            return
        }
        SdkPreferences.getMigratedPreferences(context)
            .edit()
            .putString("customUserId_key", id)
            .apply()
    }

    fun userAllowedDataCollection(context: Context) {
        if (!isDeviceSupported()) {
            notifyDeviceNotSupported()
            return
        }

        SdkPreferences.setDataCollectionAllowed(context, true)

        // A configuration stored in preferences takes priority over the one from init; with
        // neither, consent is saved but nothing is scheduled.
        val configuration = SdkPreferences.getConfiguration(context) ?: initialConfiguration

        if (configuration != null) {
            startSdk(context, configuration)
        }
    }

    fun userDisallowedDataCollection(context: Context) {
        if (!isDeviceSupported()) {
            notifyDeviceNotSupported()
            return
        }

        // Only the client job is cancelled; ConfigurationJob keeps running, but its status and
        // diagnostics uploads are skipped while consent is false.
        SdkPreferences.setDataCollectionAllowed(context, false)

        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(ClientJobScheduler.CLIENT_JOB_ID)
    }

    private val objectMapper: ObjectMapper by lazy { ObjectMapper() }

    private val lifecycleCallback = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityPaused(activity: Activity?) {
            activity?.let {
                // apply writes asynchronously, so the lifecycle callbacks do not block the main
                // thread on disk writes.
                SdkPreferences.getMigratedPreferences(it)
                    .edit()
                    .putBoolean("is_application_in_front", false)
                    .apply()
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            activity?.let {
                SdkPreferences.getMigratedPreferences(it)
                    .edit()
                    .putBoolean("is_application_in_front", true)
                    .apply()
            }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity?) {}

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

        override fun onActivityStarted(activity: Activity?) {}

        override fun onActivityStopped(activity: Activity?) {}
    }

    private fun isDeviceSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    private fun notifyDeviceNotSupported() {
        Logger.error(LOG_TAG, "Device is not supported, minimum supported API is 21, device API is ${Build.VERSION.SDK_INT}")
    }

    private fun readDefaultConfiguration(context: Context): DefaultConfiguration? {
        try {
            // getIdentifier returns 0 for a missing resource, and openRawResource then throws
            // Resources.NotFoundException, which is logged with setup instructions; parse failures
            // also end in null.
            val identifier = context.resources.getIdentifier(DEFAULT_CONFIGURATION_FILE, "raw", context.packageName)
            val inputStream = context.resources.openRawResource(identifier)
            return objectMapper.readValue(inputStream, DefaultConfiguration::class.java)
        } catch (exception: Resources.NotFoundException) {
            Log.e(LOG_TAG, "Unable to initialize SolretraSDK: res/raw/solretra_sdk_configuration.json file is missing. Please add the file to application res/raw/ directory. You should have received this file along with your token.")
        } catch (exception: Exception) {
            Log.e(LOG_TAG, "Exception while reading default configuration: ${exception.localizedMessage}")
        }
        return null
    }

    private fun startSdk(context: Context, configuration: Configuration) {
        // The let yields the default configuration only when it is valid, after saving both URLs;
        // a missing or invalid file makes the also block, and with it all scheduling, skip.
        readDefaultConfiguration(context)?.let {
            if (it.isValid()) {
                SdkPreferences.getMigratedPreferences(context).edit().putString("default_upload_url", it.defaultUploadURL)
                    .apply()
                SdkPreferences.getMigratedPreferences(context).edit()
                    .putString("default_configuration_url", it.defaultRemoteConfigurationURL)
                    .apply()
                it
            } else {
                null
            }
        }?.also {
            val clientJobScheduler = ClientJobScheduler()

            clientJobScheduler.schedule(context, configuration)

            val bundle = PersistableBundle()
            bundle.putPersistableBundle("configuration_key", configuration.toPersistableBundle())

            val stored = SdkPreferences.getConfiguration(context)

            // An interval already stored from an earlier configuration wins; for example a stored
            // 3600000 ms overrides a passed 900000 ms.
            val interval = stored?.configurationRefreshInterval ?: configuration.configurationRefreshInterval

            // Id 7001 identifies ConfigurationJob, and scheduling the same id again replaces the
            // pending job; the configuration travels in the extras under configuration_key.
            val jobInfo = JobInfo.Builder(7001, ComponentName(context, ConfigurationJob::class.java))
                .setExtras(bundle)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(interval)
            // Receives the builder before build, so whatever it sets becomes part of the scheduled
            // JobInfo.
            clientJobScheduler.persistIfBootPermitted(context, jobInfo)

            clientJobScheduler.getJobScheduler(context).schedule(jobInfo.build())

            // When debug logs are off, any earlier Logger.configuration is left as it was.
            if (configuration.debugLogsOn) {
                Logger.configuration = configuration
            }
        }
    }
}
