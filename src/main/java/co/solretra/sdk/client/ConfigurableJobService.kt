/*
 * Resolves the SDK configuration for subclassed job services from stored preferences or job
 * extras.
 */
package co.solretra.sdk.client

import android.app.job.JobParameters
import android.app.job.JobService
import co.solretra.sdk.Configuration
import co.solretra.sdk.util.SdkPreferences

abstract class ConfigurableJobService : JobService() {
    fun loadConfiguration(parameters: JobParameters?): Configuration? {
        // Preferences win; extras are parsed only when they yield null, else null returns.
        return SdkPreferences.getConfiguration(applicationContext) ?:
        parameters?.extras?.getPersistableBundle("configuration_key")?.let {
            Configuration.fromPersistableBundle(it)
        }
    }
}
