package solvetec

import org.robolectric.RuntimeEnvironment
import mono.android.Runtime
import mono.android.TypeManager
import mono.com.huawei.hms.common.internal.BaseHmsClient_OnConnectionFailedListenerImplementor
import mono.io.branch.referral.ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor
import mono.io.branch.referral.ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XamarinPeersTest {

    /**
     * Fails unless the peer's class was registered exactly once, as single demands. Activations
     * are matched by identity and the newest is taken, because both lists are static and keep
     * entries from earlier constructions.
     */
    private fun assertRegisteredAndActivated(peer: Any, managedType: String) {
        assertEquals(managedType, Runtime.registrations.single { it.peerClass == peer.javaClass }.managedType)
        assertEquals(managedType, TypeManager.activations.last { it.instance === peer }.managedType)
    }

    @Test
    fun constructingEachPeerRegistersItAndActivatesItsManagedTwin() {
        val context = RuntimeEnvironment.getApplication()
        // get() only constructs the activity and runs none of its lifecycle. That is enough here,
        // since registration and activation are expected from construction alone.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        assertRegisteredAndActivated(activity, "SushiKinLoyalty.Droid.MainActivity, SushiKinLoyalty.Android")

        val renderer = CustomHybridWebViewRenderer(context)
        assertRegisteredAndActivated(renderer, "SushiKinLoyalty.Droid.CustomHybridWebViewRenderer, SushiKinLoyalty.Android")
        val client = CustomWebViewClient(renderer)
        assertRegisteredAndActivated(client, "SushiKinLoyalty.Droid.CustomWebViewClient, SushiKinLoyalty.Android")
        // The client's twin must get the very renderer the client was built with, as its first
        // activation argument.
        assertSame(renderer, TypeManager.activations.last { it.instance === client }.arguments[0])
        assertRegisteredAndActivated(CustomWebChromeClient(), "SushiKinLoyalty.Droid.CustomWebChromeClient, SushiKinLoyalty.Android")
        assertRegisteredAndActivated(FusedLocationProviderCallback(), "SushiKinLoyalty.Droid.FusedLocationProviderCallback, SushiKinLoyalty.Android")
        assertRegisteredAndActivated(BaseHmsClient_OnConnectionFailedListenerImplementor(),
            "Huawei.Hms.Common.Internal.BaseHmsClient+IOnConnectionFailedListenerImplementor, Xamarin.Android.Huawei.Hms.Base")
        assertRegisteredAndActivated(ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor(),
            "IO.Branch.Referral.ServerRequestGetLATD+IBranchLastAttributedTouchDataListenerImplementor, Branch-Xamarin-Lib.Droid")
        assertRegisteredAndActivated(ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor(),
            "IO.Branch.Referral.ServerRequestGetCPID+IBranchCrossPlatformIdListenerImplementor, Branch-Xamarin-Lib.Droid")
    }

    /**
     * Runtime here binds no native methods, so the callback's call into managed code ends in
     * UnsatisfiedLinkError.
     */
    @Test(expected = UnsatisfiedLinkError::class)
    fun callbacksEndAtTheNativeBoundary() {
        CustomWebChromeClient().onShowFileChooser(null, null, null)
    }
}
