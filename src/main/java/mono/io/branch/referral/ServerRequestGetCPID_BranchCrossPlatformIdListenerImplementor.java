/*
 * Forwards the cross-platform ID callback to a .NET peer. Static registration ties n_onDataFetched
 * to its handler, and the constructor activates the managed counterpart. onDataFetched sends both
 * arguments across unchanged. The two monodroid methods keep or release Java objects on the peer's
 * behalf through a list that is created lazily.
 */
package mono.io.branch.referral;

public class ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.branch.referral.ServerRequestGetCPID.BranchCrossPlatformIdListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDataFetched:(Lio/branch/referral/util/BranchCPID;Lio/branch/referral/BranchError;)V:GetOnDataFetched_Lio_branch_referral_util_BranchCPID_Lio_branch_referral_BranchError_Handler:IO.Branch.Referral.ServerRequestGetCPID/IBranchCrossPlatformIdListenerInvoker, Branch-Xamarin-Lib.Droid\n" +
			"";
		// Registration runs once, when the class is initialised, before any instance can forward a
		// callback.
		mono.android.Runtime.register ("IO.Branch.Referral.ServerRequestGetCPID+IBranchCrossPlatformIdListenerImplementor, Branch-Xamarin-Lib.Droid", ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor.class, __md_methods);
	}

	public ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor () { super (); if (getClass () == ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor.class) mono.android.TypeManager.Activate ("IO.Branch.Referral.ServerRequestGetCPID+IBranchCrossPlatformIdListenerImplementor, Branch-Xamarin-Lib.Droid", "", this, new java.lang.Object[] {  });  }

	@Override
	public void onDataFetched (io.branch.referral.util.BranchCPID cpid, io.branch.referral.BranchError error)
	{
		// The ID and the error go across as given, with no null check, so the managed side decides
		// which one signals the outcome.
		n_onDataFetched (cpid, error);
	}

	private native void n_onDataFetched (io.branch.referral.util.BranchCPID cpid, io.branch.referral.BranchError error);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing keeps the list for later adds. The null check covers a peer that never stored a
		// reference.
		if (refList != null)
			refList.clear ();
	}
}
