/*
 * Bridges a Java connection-failure callback to a .NET peer. The static block registers the class
 * and its native method with the Mono runtime, and the constructor activates the managed object.
 * onConnectionFailed passes its result straight to native code, and refList holds Java references
 * for the peer until they are cleared.
 */
package mono.com.huawei.hms.common.internal;

public class BaseHmsClient_OnConnectionFailedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.huawei.hms.common.internal.BaseHmsClient.OnConnectionFailedListener
{
	public static final String __md_methods;
	static {
		// Each entry gives the native method name, its JNI signature, a handler and the declaring
		// type, and ends with a newline.
		__md_methods = 
			"n_onConnectionFailed:(Lcom/huawei/hms/api/ConnectionResult;)V:GetOnConnectionFailed_Lcom_huawei_hms_api_ConnectionResult_Handler:Huawei.Hms.Common.Internal.BaseHmsClient/IOnConnectionFailedListenerInvoker, Xamarin.Android.Huawei.Hms.Base\n" +
			"";
		mono.android.Runtime.register ("Huawei.Hms.Common.Internal.BaseHmsClient+IOnConnectionFailedListenerImplementor, Xamarin.Android.Huawei.Hms.Base", BaseHmsClient_OnConnectionFailedListenerImplementor.class, __md_methods);
	}

	/**
	 * Activation happens only when this exact class is constructed, so building a subclass skips
	 * this call.
	 */
	public BaseHmsClient_OnConnectionFailedListenerImplementor () { super (); if (getClass () == BaseHmsClient_OnConnectionFailedListenerImplementor.class) mono.android.TypeManager.Activate ("Huawei.Hms.Common.Internal.BaseHmsClient+IOnConnectionFailedListenerImplementor, Xamarin.Android.Huawei.Hms.Base", "", this, new java.lang.Object[] {  });  }

	@Override
	public void onConnectionFailed (com.huawei.hms.api.ConnectionResult result)
	{
		n_onConnectionFailed (result);
	}

	private native void n_onConnectionFailed (com.huawei.hms.api.ConnectionResult result);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add, so a peer that never receives a reference
		// allocates nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
