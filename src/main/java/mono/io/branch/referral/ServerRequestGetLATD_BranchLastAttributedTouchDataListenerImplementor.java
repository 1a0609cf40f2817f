/*
 * Carries last-attributed-touch-data results from Java into a .NET peer. The class registers its
 * native method when it is loaded, and activates the managed instance only for its own exact type.
 * Each onDataFetched call passes the JSON object and the error straight to native code. refList
 * keeps added objects reachable until monodroidClearReferences empties it.
 */
package mono.io.branch.referral;

public class ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.branch.referral.ServerRequestGetLATD.BranchLastAttributedTouchDataListener
{
	public static final String __md_methods;
	static {
		// The single entry maps n_onDataFetched, which takes a JSONObject and a BranchError and
		// returns void, to its managed handler and invoker type.
		__md_methods = 
			"n_onDataFetched:(Lorg/json/JSONObject;Lio/branch/referral/BranchError;)V:GetOnDataFetched_Lorg_json_JSONObject_Lio_branch_referral_BranchError_Handler:IO.Branch.Referral.ServerRequestGetLATD/IBranchLastAttributedTouchDataListenerInvoker, Branch-Xamarin-Lib.Droid\n" +
			"";
		mono.android.Runtime.register ("IO.Branch.Referral.ServerRequestGetLATD+IBranchLastAttributedTouchDataListenerImplementor, Branch-Xamarin-Lib.Droid", ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor.class, __md_methods);
	}

	public ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor () { super (); if (getClass () == ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor.class) mono.android.TypeManager.Activate ("IO.Branch.Referral.ServerRequestGetLATD+IBranchLastAttributedTouchDataListenerImplementor, Branch-Xamarin-Lib.Droid", "", this, new java.lang.Object[] {  });  }

	@Override
	public void onDataFetched (org.json.JSONObject data, io.branch.referral.BranchError error)
	{
		// No work is done on the Java side, so any parsing of the JSON happens in the managed
		// code.
		n_onDataFetched (data, error);
	}

	private native void n_onDataFetched (org.json.JSONObject data, io.branch.referral.BranchError error);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are not filtered, so adding the same object twice stores two entries until
		// the next clear.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
