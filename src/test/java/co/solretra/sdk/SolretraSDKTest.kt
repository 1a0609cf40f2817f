package co.solretra.sdk

import android.app.Activity
import co.solretra.sdk.util.SdkPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SolretraSDKTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun initSchedulesTheClientJobAndThePeriodicConfigurationJobWithTheConfiguration() {
        SolretraSDK.init(context, Configuration.builder().apiKey("key").minimumDataToSend(3).build())

        // Init schedules the client job as 7000 and the configuration job as 7001.
        val client = pendingJob(context, 7000)!!
        val configuration = pendingJob(context, 7001)!!
        assertEquals(ClientJob::class.java.name, client.service.className)
        assertEquals(ConfigurationJob::class.java.name, configuration.service.className)
        assertTrue(configuration.isPeriodic)
        for (job in listOf(client, configuration)) {
            // Each job carries the full configuration in its extras under configuration_key.
            val extras = Configuration.fromPersistableBundle(job.extras.getPersistableBundle("configuration_key")!!)
            assertEquals("key" to 3, extras.apiAuthKey to extras.minimumDataToSend)
        }
        // Init stores this default upload address, which is why the other tests call pointSdkAt
        // after init.
        assertEquals("http://127.0.0.1:8089/", SdkPreferences.getUploadUrl(context))
        // Consent counts as given when the builder does not set it.
        assertTrue(SdkPreferences.isDataCollectionAllowed(context))
    }

    @Test(expected = IllegalStateException::class)
    fun initWithAnEmptyApiKeyThrows() {
        // An empty API key is refused with IllegalStateException.
        SolretraSDK.initWithDefaults(context, "")
    }

    @Test
    fun consentWithdrawnCancelsTheClientJobAndGivenAgainReschedulesIt() {
        SolretraSDK.init(context, Configuration.builder().apiKey("key").build())
        SolretraSDK.userDisallowedDataCollection(context)
        // Withdrawing consent cancels only the client job; the configuration job stays scheduled.
        assertNull(pendingJob(context, 7000))
        assertNotNull(pendingJob(context, 7001))
        assertFalse(SdkPreferences.isDataCollectionAllowed(context))

        SolretraSDK.userAllowedDataCollection(context)
        assertNotNull(pendingJob(context, 7000))
        assertTrue(SdkPreferences.isDataCollectionAllowed(context))
    }

    @Test
    fun customUserIdIsStoredRefusedWhenEmptyAndClearedByNull() {
        SolretraSDK.setCustomUserId(context, "user-7")
        SolretraSDK.setCustomUserId(context, "")
        // An empty id is ignored and the earlier one kept.
        assertEquals("user-7", SdkPreferences.getCustomUserId(context))
        SolretraSDK.setCustomUserId(context, null)
        // Null clears the stored id.
        assertNull(SdkPreferences.getCustomUserId(context))
    }

    @Test
    fun resumingAndPausingAnActivityFlipsTheForegroundFlag() {
        SolretraSDK.init(context, Configuration.builder().apiKey("key").build())
        val activity = Robolectric.buildActivity(Activity::class.java).create().start().resume()
        assertTrue(SdkPreferences.isApplicationInFront(context))
        activity.pause()
        assertFalse(SdkPreferences.isApplicationInFront(context))
    }
}
